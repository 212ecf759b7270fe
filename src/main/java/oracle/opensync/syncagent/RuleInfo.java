/*
 * Plain holder for the values that the Rule constructor copies into each new rule.
 */
package oracle.opensync.syncagent;

class RuleInfo
{
    BGEngine eng;
    String name;
    String pub;
    boolean evt;
    boolean hp;
	boolean def;
}
