/*
 * Rule that evaluates true when a database's total change count lies in its range. getDefault
 * builds an event rule whose publication is the database's name, in a normal or high-priority
 * variant with its own fixed rule name, and with a range starting at 1.
 */
package oracle.opensync.syncagent;

import oracle.opensync.osp.PluginException;

class DBRule extends Rule implements BGMessageConstants
{

	static final String DEF_NAME = "BG_DEFAULT_DB";
	static final String DEF_NAME_HP = "BG_DEFAULT_DB_HP";
	protected BGDB db;
	protected ValueRange range;


	static DBRule getDefault( BGDB db, boolean isHP )
	{
		RuleInfo info = new RuleInfo();
		info.eng = db.eng;
		info.name = isHP ? DEF_NAME_HP : DEF_NAME;
		info.pub = db.name;
		info.evt = true;
		info.hp = isHP;
		info.def = true;
		return new DBRule( info, db, new ValueRange(1,Long.MAX_VALUE) );
	}


	DBRule( RuleInfo info, BGDB db, ValueRange range )
	{
		super( info );
		this.db = db;
		this.range = range;
	}

	int getType()
	{
		return 0;
	}

	int getSubtype()
	{
		return 0;
	}

	int getEventType()
	{
		return 1;
	}

	boolean evaluate() throws Exception
	{
		try
		{
			// Both arguments depend only on the hp flag. A PluginException is logged and makes the
			// rule false, while other exceptions go to the caller.
			long cnt = db.db.totalChanges( 
				hp ? 0 : 1, hp ? 0 : 1 );
			state = range.inRange( cnt );
		}
		catch ( PluginException e )
		{
			db.lw.write( e, RULE_EVAL_FAILED, name, pub );
			state = false;
		}
		return state;
	}
}
