/*
 * Pairs a network name with its proxy; DEF is the default network's name.
 */
package oracle.opensync.syncagent;

class NetInfo
{

	static final String DEF = "Default"; // default network name

	String name;
	String proxy;

	NetInfo( String name, String proxy )
	{
		this.name = name;
		this.proxy = proxy;
	}
}
