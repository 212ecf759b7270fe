/*
 * Groups a default network, further network entries and preferred connection names.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.ObjectList;

class NetConfig
{
	NetInfo def;
	ObjectList net = new ObjectList( 4 );
	String[] prefConns;
}
