/*
 * Rule that is true while free heap memory, as reported by Runtime.freeMemory, lies in the
 * configured range; each false evaluation logs a low-memory warning with the measured value.
 */
package oracle.opensync.syncagent;

import oracle.opensync.util.LogMessage;

class MemoryRule extends Rule implements BGMessageConstants
{

	private ValueRange range;

	MemoryRule( RuleInfo info, ValueRange range )
	{
		super( info );
		this.range = range;
	}

	int getType()
	{
		return 1;
	}

	int getSubtype()
	{
		return -1;
	}

	int getEventType()
	{
		return 0;
	}

	boolean evaluate() throws Exception
	{
		long val = Runtime.getRuntime().freeMemory();
		state = range.inRange( val );
		if ( ! state ) // make a message
			eng.lw.write( LogMessage.WARNING, MEMORY_LOW, new Long(val) );
		return state;
	}
}
