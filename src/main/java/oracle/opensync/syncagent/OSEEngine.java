/*
 * Opens several OSESession methods to the agent by overriding them as public pass-throughs to the
 * superclass, and adds lockFG and unlockFG to lock and unlock the session's foreground mutex.
 * lockFG declares InterruptedException, so callers pair each lockFG that returns normally with one
 * unlockFG.
 */
package oracle.opensync.syncagent;

import oracle.opensync.ose.OSEException;
import oracle.opensync.ose.OSESession;
import oracle.opensync.osp.Database;
import oracle.opensync.util.StringList;

/**
 * Session subclass exposing OSESession internals to the sync agent.
 */
class OSEEngine extends OSESession
{
	
	OSEEngine() throws OSEException
	{
		super();
	}
		
	public Database[] getOspDBs() throws Exception
	{
		return super.getOspDBs();
	}
	
	public StringList getBGPubs(String dbName)
	{
		return super.getBGPubs(dbName);
	}
	
	public String getDBName(String pubName) throws OSEException
	{
		return super.getDBName(pubName);
	}
	
	public void lockFG() throws InterruptedException
	{
	    getFGMutex().lock();
	}
	
	public void unlockFG()
	{
	    getFGMutex().unlock();
	}
	
}
