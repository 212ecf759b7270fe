/*
 * Rule that evaluates a prepared database rule and holds when its result falls in the configured
 * range. A PluginException during evaluation is logged with the rule and publication names and
 * makes the state false, while other exceptions propagate. close releases the prepared rule.
 */
package oracle.opensync.syncagent;

import oracle.opensync.osp.DatabaseRule;
import oracle.opensync.osp.PluginException;

class SQLRule extends DBRule
{
	
	private DatabaseRule rule;

	SQLRule(RuleInfo info, BGDB db, ValueRange r, String txt)
	    throws Exception
	{
	    super(info, db, r);
		rule = db.db.prepareRule(txt);
	}
	
	void close() throws Exception
	{
		rule.close();
	}
	
	boolean evaluate() throws Exception 
	{
		try {
		    state = range.inRange(rule.evaluate());
		} catch (PluginException e) {
			db.lw.write(e, RULE_EVAL_FAILED, name, pub);
			state = false;
		}
		return state;
	}
	
}
