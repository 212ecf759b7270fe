package oracle.opensync.syncagent;

import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.PropertiesManager;

/**
* Permits an application to invoke operations on a background sync agent
* instance.
*/
public final class BGSession implements BGExceptionConstants,
											BGMessageConstants
{
	// property used to disable the agent
	public static final String DISABLE_PROP = "BGSYNC.DISABLE";

	/**
	 * Looked up once in the constructor; every operation asks it for the current agent instance
	 * rather than caching the agent, so a restarted agent is picked up.
	 */
	private Platform platform;


	/**
	 * Leaves a BGException unchanged so its code survives; any other exception is wrapped under
	 * INTERNAL_ERROR. Every public method funnels its catch through here, including the BGExceptions
	 * thrown inside its own try.
	 */
	private BGException bgError( Exception e ) {

		return e instanceof BGException ? (BGException)e :
						new BGException( INTERNAL_ERROR, e );
	}

	/**
	 * Reports that the agent is stopped. Used where an operation needs a live agent instance.
	 */
	private BGException errStopped(){

		// 0 is the "stopped" agent status
		return new BGException(
			OPERATION_NOT_ALLOWED,
			BGAgentStatus.statusName( 0 ) );
	}


	/**
	* Creates a session operating on the platform's background sync agent.
	*/
	public BGSession() throws BGException
    {
		super();

        this.platform = Platform.getInstance();
	}

	public void close() {
	}

	/**
	* Starts the background sync agent.  If already running, does nothing.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void start() throws BGException
    {
		try
        {
			// A terminated agent is treated like a missing one: a new agent is started in its
			// place rather than the old instance being reused.
			BGAgent agent = platform.getAgentInstance();

			// If the agent already exists, let it start itself.
            if ( agent != null && ! agent.isTerminated() )
            {
				agent.start();
			}
            else
            {
                // The enabled check guards only a fresh start; an agent that still exists is
                // started even when disabled.
                if (!agentEnabled())
                    throw new BGException( AGENT_DISABLED );

                // The agent is not already started, so start it up.
				platform.startAgent();
			}
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* Shuts down the background sync agent.  If already stopped, does nothing.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void stop() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			// Without an agent there is nothing to shut down, so stop is a no-op rather than an
			// error.
			if (agent != null)
            {
				agent.shutdown();
			}
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* Pause the background sync agent.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void pause() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();

			if (agent == null)
            {
				throw errStopped();
			}
			agent.pause();
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

    /**
	* Resume the background sync agent.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void resume() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			if (agent == null)
            {
				throw errStopped();
			}
			agent.resume();
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* Waits (up to <code>timeOut</code> msec) for the agent status to become
	* as requested.
	*
	* @param statusCode
	*    Constant representing an agent status value.
	* @param timeOut
	*    Wait timeout in msec (-1 = no timeout)
	* @return
	*    <code>true</code> if the requested status was received before timeout
	*    expired, <code>false</code> otherwise.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	* @exception java.lang.InterruptedException Operation interrupted.
	*/
	public boolean waitForStatus( int statusCode, long timeOut )
		throws BGException, InterruptedException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			// Waiting for the stopped status (0) with no agent succeeds at once. Any other status
			// can never arrive, so it fails instead of blocking.
			if ( agent == null )
            {
				if ( statusCode == 0 ) return( true );
				throw errStopped();
			}
			return( agent.waitForStatus( statusCode, timeOut ) );
		}
        catch ( Exception e )
        {
			throw bgError( e );
		}
	}

	/**
	* Waits until the agent status matches a given status value (unlimited
	* time).
	*
	* @param statusCode
	*    Constant representing an agent status value.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	* @exception java.lang.InterruptedException Operation interrupted.
	*/
	public void waitForStatus( int statusCode )
		throws BGException, InterruptedException
    {
		waitForStatus( statusCode, -1 );
	}

	/**
	* Returns the status code of the background sync agent.
	*
    * @return The agent status code,
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public int getAgentStatusCode() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			// A missing agent reports status 0 (stopped) instead of failing.
			return agent == null ? 0 : agent.getStatusCode();
		} catch (Exception e) {
			throw bgError( e );
		}
	}

	/**
	* Returns the status of the background sync agent.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public BGAgentStatus getAgentStatus() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			if (agent == null)
            {
                // With no agent a placeholder status is built, using one localized string for both
                // text fields and -1 for both numeric fields.
                String un = MessageBundle.getMainBundle().getString(12015);
				return new BGAgentStatus(BGAgentStatus.STOPPED,
                    platform.getAppName(), platform.getProcessId(), un, un, -1, -1 );
			}
			return agent.getStatus();
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* Returns the synchronization status of the background sync agent.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public BGSyncStatus getSyncStatus() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			if (agent == null) throw errStopped();
			return agent.getSyncStatus();
		} catch (Exception e) {
			throw bgError( e );
		}
	}

	/**
	* Install a log handler that captures any log output.
	*
	* @param msgHandler
	*    The message handler object.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void addMessageHandler( BGMessageHandler msgHandler )
		throws BGException
    {

		try
        {
			BGAgent agent = platform.getAgentInstance();
			// Handlers may be attached only to a live, non-terminated agent. An agent that exists
			// but has terminated is rejected here, whereas pause and resume accept it.
			if ( agent == null || agent.isTerminated() )
				throw errStopped();
			agent.addLogHandler( msgHandler );
		}
        catch ( Exception e )
        {
			throw bgError( e );
		}
	}

	/**
	* Uninstall a previously installed log handler
	*
	* @param msgHandler
	*    The handler object that was installed using
	*    {@link #addMessageHandler addMessageHandler()}.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void removeMessageHandler( BGMessageHandler msgHandler )
		throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			if ( agent == null || agent.isTerminated() )
				throw errStopped();
			agent.removeLogHandler( msgHandler );
		}
        catch (Exception e)
        {
			throw bgError(e);
		}
	}

	/**
	* Enable/disable the background sync agent. The change will take effect
	* immediately (if <tt>enable == false</tt>, a running agent is stopped)
	* and is saved in the properties.
	*
	* @param enable <code>false</code> to disable the agent, <code>true</code>
  *            otherwise.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void enableAgent(boolean enable) throws BGException
    {
		try
        {
			// The agent is stopped before the property is saved, so a failing stop leaves the
			// saved setting unchanged.
			if (!enable)
				stop();

			PropertiesManager pm = PropertiesManager.getInstance();
			pm.setBoolean( DISABLE_PROP, !enable );
			pm.save();
		}
        catch ( Exception e )
        {
			throw bgError( e );
		}
	}

	/**
	* Tells whether the background sync agent is enabled.
  *
	* @return
	*    <code>true</code> if enabled, <code>false</code> otherwise.
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public boolean agentEnabled() throws BGException
    {
		// On the RIM platform the agent always counts as disabled, whatever the property says.
		if ( PlatformFactory.getPlatformName().equals( PlatformFactory.RIM_PLATFORM ) )
			return( false );
		try
        {
			PropertiesManager pm = PropertiesManager.getInstance();
			return !pm.getBoolean(DISABLE_PROP);
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* If the agent has a UI, makes it visible.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public void showUI() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();

			if (agent == null)
            {
				throw errStopped();
			}

			agent.showUI();
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

	/**
	* Returns a fatal error previously reported by the background sync agent.
	*
	* @exception oracle.opensync.syncagent.BGException A syncing error occurred.
	*/
	public BGException getFatalError() throws BGException
    {
		try
        {
			BGAgent agent = platform.getAgentInstance();
			// Returns null when no agent exists; no error is raised.
			return agent != null ? agent.getFatalError() : null;
		}
        catch (Exception e)
        {
			throw bgError( e );
		}
	}

}
