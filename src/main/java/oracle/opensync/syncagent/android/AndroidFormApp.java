/*
 * Presents the sync agent's status on Android as dialog forms: a main form with agent, sync,
 * compose and apply status and a database chooser, plus agent-details and sync/compose/apply
 * detail dialogs. A single lazily created instance keeps the current context, the message bundle
 * and the open forms in fields that all methods share. Setter and show methods call init() first,
 * so the main form exists and is built on the current platform context before its views are
 * touched. Buttons, the spinner and menu items forward user actions to the BGUI handler set
 * through setUI(), while setUI() and invoke() move work onto the main looper's thread. Cancelling
 * a detail dialog clears its field, and close() dismisses and clears every form so the next call
 * rebuilds the main form.
 */
package oracle.opensync.syncagent.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import oracle.opensync.syncagent.BGUI;
import oracle.opensync.syncagent.BGUIConstants;
import oracle.opensync.syncagent.FormApp;
import oracle.opensync.util.Debug;
import oracle.opensync.util.Event;
import oracle.opensync.util.MessageBundle;
import oracle.opensync.util.PlatformFactory;
import oracle.opensync.util.StringList;
import oracle.opensync.util.android.AndroidPlatformFactory;

//=================================================================
// public class AndroidFormApp
//=================================================================
public class AndroidFormApp implements FormApp, BGUIConstants
{
	//-----------------------------------------------------------------
	// Instance variables 
	//-----------------------------------------------------------------
	private Context ctx;			// application context
	private MessageBundle mb;		// Message bundle
	/**
	 * Written only on the main thread by setUI(); read by the button, spinner and menu callbacks
	 * of the forms.
	 */
	private BGUI ui;				// current UI event handler
	private Handler hdlr;			// handler to run code in UI thread
	/**
	 * Created lazily by init(); set back to null when the platform context changes or close()
	 * runs.
	 */
	private MainForm mf;			// main form
	/**
	 * Holds the most recently shown agent details form; cleared when that form is cancelled or
	 * close() runs, so status setters skip it afterwards.
	 */
	private AgentDetailsForm adf;	// agent details form
	private SCADetailsForm sca;		// details form (sync, compose, apply)
	/**
	 * Full width and one pixel high; addLineSeparator() uses it to draw a thin horizontal rule.
	 */
	private ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
	
	//-----------------------------------------------------------------
	//								inUIThread
	//-----------------------------------------------------------------
	private static boolean inUIThread()
	{
		// True only when the calling thread is the thread of the main looper, the one that owns
		// the views.
		Thread t = Looper.getMainLooper().getThread(); 
		return t.equals(Thread.currentThread());
	}
	
	//-----------------------------------------------------------------
	//								init
	//-----------------------------------------------------------------
	// Initializes forms 
	//-----------------------------------------------------------------
	private void init()
	{
		// The context is compared by reference; any different object, including the first non-null
		// one while ctx is still null, counts as a change.
		Context ctx1 = ((AndroidPlatformFactory)PlatformFactory.getInstance()).getContext();
		if (ctx != ctx1)
		{
			// context has changed, re-create forms
			ctx = ctx1;
			// Only the main form is dismissed and dropped here; open detail forms keep references
			// to the old context until they are cancelled or close() runs.
			if (mf != null)
				mf.dismiss();
			mf = null;
		}
		
		// create the main form, if necessary 
		if (mf == null)
			mf = new MainForm();
	}
	
	//-----------------------------------------------------------------
	//								addBlankLine
	//-----------------------------------------------------------------
	// Adds one blank line to a form
	//-----------------------------------------------------------------
	private void addBlankLine(TableLayout tl)
	{
		// An empty TextView takes one text row of height, which gives the blank line.
		tl.addView(new TextView(ctx));
	}
	
	//-----------------------------------------------------------------
	//								addLineSeparator
	//-----------------------------------------------------------------
	// Adds a line separator to a form
	//-----------------------------------------------------------------
	private void addLineSeparator(TableLayout tl)
	{
		// A plain view with a white background, sized by lp1, renders as a one-pixel separator.
		View v = new View(ctx);
		v.setBackgroundColor(Color.WHITE);
		tl.addView(v, lp1);
	}
	
	//-----------------------------------------------------------------
	//								addDetailsButton
	//-----------------------------------------------------------------
	private void addDetailsButton(TableLayout tl, View.OnClickListener ocl)
	{
		// Each details button sits in its own table row; the label comes from the message bundle.
		TableRow tr = new TableRow(ctx);
		Button b = new Button(ctx);
		b.setText(mb.getString(DETAILS_BUTTON));
		b.setOnClickListener(ocl);
		tr.addView(b);
		tl.addView(tr);
	}
		
	//-----------------------------------------------------------------
	//								addVV
	//-----------------------------------------------------------------
	// Adds a pair of values to the form
	//-----------------------------------------------------------------
	private void addVV(TableLayout tl, TextView v1, TextView v2)
	{
		// With all columns stretched, v1 and v2 fill two columns, the first aligned left and the
		// second right.
		TableRow tr = new TableRow(ctx);
		v1.setGravity(Gravity.LEFT);
		tr.addView(v1);
		v2.setGravity(Gravity.RIGHT);
		tr.addView(v2);
		tl.addView(tr);	
	}
	
	//-----------------------------------------------------------------
	//								addNV
	//-----------------------------------------------------------------
	// Adds a pair of name, value to a form
	//-----------------------------------------------------------------
	private void addNV(TableLayout tl, int labelId, TextView v)
	{
		// Wraps the bundle string for labelId in a new TextView and places it left of v through
		// addVV().
		TextView tv = new TextView(ctx);
		tv.setText(mb.getString(labelId));
		addVV(tl, tv, v);
	}
	
	//-----------------------------------------------------------------
	//								addNS
	//-----------------------------------------------------------------
	// Adds a pair of name, string to a form
	//-----------------------------------------------------------------
	private void addNS(TableLayout tl, int labelId, String s)
	{
		// Builds a view for a fixed string and hands it to addNV(), so the row reads label on the
		// left, string on the right.
		TextView tv = new TextView(ctx);
		tv.setText(s);
		addNV(tl, labelId, tv);
	}
	
	//-----------------------------------------------------------------
	//								addS
	//-----------------------------------------------------------------
	// Adds a string to a form
	//-----------------------------------------------------------------
	private void addS(TableLayout tl, String s)
	{
		TextView tv = new TextView(ctx);
		tv.setText(s);
		tl.addView(tv);
	}
	
	//=================================================================
	// class MainForm
	//=================================================================
	private class MainForm extends Dialog
	{
		/**
		 * These views are created with the form itself, before onCreate() runs, so the status
		 * setters can fill them even while the form has never been shown; onCreate() then places
		 * these same views in its table.
		 */
		TextView tvAgentStatus = new TextView(ctx);
		TextView tvSyncRes = new TextView(ctx);
		TextView tvSyncTime = new TextView(ctx);
		TextView tvCompRes = new TextView(ctx);
		TextView tvCompTime = new TextView(ctx);
		TextView tvApplyRes = new TextView(ctx);
		TextView tvApplyTime = new TextView(ctx);
		Spinner sp = new Spinner(ctx);
		/**
		 * Filled by setDatabaseList(); the spinner shows its entries using the platform
		 * simple_spinner_item layout.
		 */
		ArrayAdapter aa = new ArrayAdapter(ctx, android.R.layout.simple_spinner_item);

		//-----------------------------------------------------------------
		//								addAgentStatusUI
		//-----------------------------------------------------------------
		private void addAgentStatusUI(TableLayout tl)
		{
			// The status value row is followed by a button that asks the UI handler to show agent
			// details.
			addNV(tl, AGENT_STATUS_LABEL, tvAgentStatus);
			addDetailsButton(tl, new View.OnClickListener() {
				public void onClick(View v) {
					ui.onShowAgentDetails();
				}
			});
		}
		
		//-----------------------------------------------------------------
		//								addSyncStatusUI
		//-----------------------------------------------------------------
		private void addSyncStatusUI(TableLayout tl)
		{
			addLineSeparator(tl);
			TextView tv = new TextView(ctx);
			tv.setText(mb.getString(SYNC_LABEL));
			tl.addView(tv);
			addLineSeparator(tl);
			addVV(tl, tvSyncRes, tvSyncTime);
			addDetailsButton(tl, new View.OnClickListener() {
				public void onClick(View v) {
					ui.onShowSyncDetails();
				}
			});
			addBlankLine(tl);
		}

		//-----------------------------------------------------------------
		//								addDBChoiceUI
		//-----------------------------------------------------------------
		private void addDBChoiceUI(TableLayout tl)
		{
			// add label
			TextView tv = new TextView(ctx);
			tv.setText(mb.getString(DATABASE_LABEL));
			tl.addView(tv);
			
			// add choice 
			sp.setPrompt(mb.getString(DATABASE_LABEL));
			// Picking an entry calls ui.onDBSelected() with its zero-based position; an empty
			// selection is ignored.
			sp.setAdapter(aa);
			sp.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView parent, View view,
											int pos, long id)
					{ ui.onDBSelected(pos); }
					public void onNothingSelected(AdapterView parent) {}
			});
			tl.addView(sp);
		}

		//-----------------------------------------------------------------
		//								addComposeStatusUI
		//-----------------------------------------------------------------
		private void addComposeStatusUI(TableLayout tl)
		{
			addLineSeparator(tl);
			TextView tv = new TextView(ctx);
			tv.setText(mb.getString(COMPOSE_LABEL));
			tl.addView(tv);
			addLineSeparator(tl);
			addVV(tl, tvCompRes, tvCompTime);
			addDetailsButton(tl, new View.OnClickListener() {
				public void onClick(View v) {
					ui.onShowComposeDetails();
				}
			});
		}

		//-----------------------------------------------------------------
		//								addApplyStatusUI
		//-----------------------------------------------------------------
		private void addApplyStatusUI(TableLayout tl)
		{
			addLineSeparator(tl);
			TextView tv = new TextView(ctx);
			tv.setText(mb.getString(APPLY_LABEL));
			tl.addView(tv);
			addLineSeparator(tl);
			addVV(tl, tvApplyRes, tvApplyTime);
			addDetailsButton(tl, new View.OnClickListener() {
				public void onClick(View v) {
					ui.onShowApplyDetails();
				}
			});
		}

		//-----------------------------------------------------------------
		//								Constructor
		//-----------------------------------------------------------------
		public MainForm()
		{
			// Uses the outer ctx, so the form belongs to whatever context init() stored when it
			// was created.
			super(ctx, android.R.style.Theme);
		}
		
		//-----------------------------------------------------------------
		//								onCreate
		//-----------------------------------------------------------------
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			// set title
			setTitle(mb.getString(AGENT_TITLE));

			// create top level window
			TableLayout tl = new TableLayout(ctx);
			// Stretching every column lets the two-column rows from addVV() use the whole width.
			tl.setStretchAllColumns(true);

			// add forms
			addAgentStatusUI(tl);
			addSyncStatusUI(tl);
			addDBChoiceUI(tl);
			addComposeStatusUI(tl);
			addApplyStatusUI(tl);
			
			// show form
			setContentView(tl);
			
			// add cancel listener
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Only dismisses; mf keeps the form, so showMainForm() can show it again without
				// rebuilding.
				public void onCancel(DialogInterface dlg)
				{ dlg.dismiss(); }
			});
		}
		
		//-----------------------------------------------------------------
		//								onPrepareOptionsMenu
		//-----------------------------------------------------------------
		// Update options menu.
		//-----------------------------------------------------------------
		@Override	
		public boolean onPrepareOptionsMenu(Menu menu)
		{
			// The menu is rebuilt each time it is prepared, so it always matches the commands the
			// handler currently reports.
			menu.clear();
			
			// add static commands
			menu.add(NONE, REFRESH_COMMAND, 1, mb.getString(REFRESH_COMMAND));
			
			// add dynamic commands
			int c = ui.getCommands();
			// The handler returns a bit mask: 1 adds pause, 2 resume, 4 stop. For example c = 5
			// adds pause and stop but not resume; the order values 1, 3, 4 and 5 keep refresh
			// first.
			if (c != 0)
			{
				// add pause
				if ((c & 1) != 0)
					menu.add(NONE, PAUSE_COMMAND, 3, mb.getString(PAUSE_COMMAND));
				
				// add resume
				if ((c & 2) != 0)
					menu.add(NONE, RESUME_COMMAND, 4, mb.getString(RESUME_COMMAND));
				
				// add stop agent
				if ((c & 4) != 0)
					menu.add(NONE, STOP_COMMAND, 5, mb.getString(STOP_COMMAND));
			}
			
			// Returning true lets the prepared menu be displayed.
			return true;
		}
		
		//-----------------------------------------------------------------
		//								onMenuItemSelected
		//-----------------------------------------------------------------
		// Process menu commands.
		//-----------------------------------------------------------------
		public boolean onMenuItemSelected(int featureId, MenuItem item)
		{
			switch (item.getItemId())
			{
			// Only the refresh, pause, resume and stop commands are added to the menu; unmatched ids are still
			// reported as handled.
			case REFRESH_COMMAND:		// refresh UI values
				ui.onRefresh();
				break;
			
			case HIDE_COMMAND:		// close the form
				dismiss();
				break;
			
			case PAUSE_COMMAND:		// pause the agent
				ui.onPause();
				break;
			
			case RESUME_COMMAND:		// resume the agent
				ui.onResume();
				break;
			
			case STOP_COMMAND:		// stop the agent
				ui.onStop();
				// After the handler stops the agent the main form is dismissed as well.
				dismiss();
				break;
			}
			return true;
		}
	}
	
	//=================================================================
	// class AgentDetailsForm
	//=================================================================
	private class AgentDetailsForm extends Dialog
	{
		/**
		 * Kept as fields so setAgentStatus(), setNetworkStatus() and setPowerStatus() can update
		 * an open form in place.
		 */
		TextView tvAgentStatus = new TextView(ctx);
		TextView tvUserName = new TextView(ctx);
		TextView tvProcId = new TextView(ctx);
		TextView tvNetName = new TextView(ctx);
		TextView tvNetSpeed = new TextView(ctx);
		TextView tvBatLife = new TextView(ctx);
		
		//-----------------------------------------------------------------
		//								Constructor
		//-----------------------------------------------------------------
		public AgentDetailsForm(String status, String userName, String procId,
								String netName,
								String netSpeed, String batLife)
		{
			// Unlike MainForm, the whole layout is built in the constructor, so the values passed
			// in are shown as soon as show() is called.
			super(ctx, android.R.style.Theme);
			setTitle(mb.getString(AGENT_DETAILS_TITLE));
			TableLayout tl = new TableLayout(ctx);
			tl.setStretchAllColumns(true);
			addNV(tl, AGENT_STATUS_LABEL, tvAgentStatus);
			addBlankLine(tl);
			addNV(tl, USER_NAME_LABEL, tvUserName);
			addBlankLine(tl);
			addNV(tl, PROC_ID_LABEL, tvProcId);
			addBlankLine(tl);
			addNV(tl, NET_NAME_LABEL, tvNetName);
			addBlankLine(tl);
			addNV(tl, NET_SPEED_LABEL, tvNetSpeed);
			addBlankLine(tl);
			addNV(tl, BAT_LIFE_LABEL, tvBatLife);
			addBlankLine(tl);
			
			// Text is set after the views are added; they are the same objects, so the order does
			// not change what appears.
			tvAgentStatus.setText(status);
			tvUserName.setText(userName);
			tvProcId.setText(procId);
			tvNetName.setText(netName);
			tvNetSpeed.setText(netSpeed);
			tvBatLife.setText(batLife);
			setContentView(tl);

			// add cancel listener
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				// Clearing adf stops later status updates from going to a form that has been
				// closed.
				public void onCancel(DialogInterface dlg)
				{
					dlg.dismiss();
					adf = null;
				}
			});
		}
	}
	
	//=================================================================
	// class SCADetailsForm
	//=================================================================
	// Form for Sync/Compose/Apply details
	//=================================================================
	private class SCADetailsForm extends Dialog
	{
		//-----------------------------------------------------------------
		//								Constructor
		//-----------------------------------------------------------------
		SCADetailsForm(int titleId, String state, String db,
					String startTime,
					String endTime, String prio, String pubs, String err)
		{
			// Callers pass null for fields that do not apply, and each null field is left off the
			// form; only state is required.
			super(ctx, android.R.style.Theme);
			setTitle(mb.getString(titleId));
			TableLayout tl = new TableLayout(ctx);
			tl.setStretchAllColumns(true);
			
			// Precondition: state must be non-null, since it always forms the first row.
			Debug.check(state != null);
			addNS(tl, STATE_LABEL, state);
			addBlankLine(tl);
			if (db != null)
			{
				addNS(tl, DATABASE_LABEL, db);
				addBlankLine(tl);
			}
			if (startTime != null)
			{
				addNS(tl, START_TIME_LABEL, startTime);
				addBlankLine(tl);
			}
			if (endTime != null)
			{
				addNS(tl, END_TIME_LABEL, endTime);
				addBlankLine(tl);
			}
			if (prio != null)
			{
				addNS(tl, PRIO_LABEL, prio);
				addBlankLine(tl);
			}
			if (pubs != null)
			{
				// Publications and error text each take a heading line and then a value line,
				// instead of a side-by-side pair like the other fields.
				addS(tl, mb.getString(SYNC_PUBS_LABEL));
				addS(tl, pubs);
				addBlankLine(tl);
			}
			if (err != null)
			{
				addS(tl, mb.getString(ERROR_INFO_LABEL));
				addS(tl, err);
				addBlankLine(tl);
			}
			
			setContentView(tl);
			
			// add cancel listener
			setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dlg)
				{
					dlg.dismiss();
					// Clearing sca means close() will not dismiss this form again.
					sca = null;
				}
			});
		}
	}
	
	//=================================================================
	//							AndroidFormApp.java
	//=================================================================
	private static AndroidFormApp inst;
	
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	static AndroidFormApp getInstance()
	{
		if (inst == null)
			inst = new AndroidFormApp();
		return inst;
	}
	
	private AndroidFormApp()
	{
		// The handler is bound to the main looper so that posted work runs on the UI thread; ctx
		// stays null until init() first runs.
		mb = MessageBundle.getMainBundle();
		hdlr = new Handler(Looper.getMainLooper());
	}
	
	//-----------------------------------------------------------------
	//								setUI
	//-----------------------------------------------------------------
	public void setUI(final BGUI ui)
	{
		// On the UI thread the field is set directly; otherwise the assignment is posted to that
		// thread.
		if (inUIThread())
		{
			this.ui = ui;
			return;
		}
		
		// update UI handler in the context of the UI thread
		final Event ev = new Event();
		// The posted runnable sets the handler and signals ev; the caller then waits on ev, so the
		// new handler is in place once setUI() returns. An interrupted wait is reported through
		// Debug.raiseError().
		hdlr.post(new Runnable() {
			public void run()
			{
				AndroidFormApp.this.ui = ui;
				ev.set();
			}
		});
		
		// wait for event to complete
		try { ev.await(); }
		catch (InterruptedException e)
		{ Debug.raiseError("setUI() interrupted"); }
	}
	
	//-----------------------------------------------------------------
	//							invoke
	//-----------------------------------------------------------------
	public void invoke(Runnable r)
	{
		// Runs r at once on the UI thread; from any other thread r is only queued, so it may run
		// after invoke() has returned.
		if (inUIThread())
			r.run();
		else
			hdlr.post(r); 
	}
	
	//-----------------------------------------------------------------
	//							showError
	//-----------------------------------------------------------------
	public void showError(String title, String message, String details)
	{
		// Built on the context stored by init(); the dialog body shows the details text, and its
		// single neutral button just dismisses it.
		AlertDialog ad = (new AlertDialog.Builder(ctx)).create();
		ad.setTitle(title);
		ad.setMessage(details);
		ad.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", 
				new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();                      
                    }
                });
		ad.show();
	}
	
	//-----------------------------------------------------------------
	//							setAgentStatus
	//-----------------------------------------------------------------
	public void setAgentStatus(String status)
	{
		// The main form is always updated; an open agent details form gets the same status so both
		// stay in agreement.
		init();
		mf.tvAgentStatus.setText(status);
		if (adf != null)
			adf.tvAgentStatus.setText(status);
	}
	
	//-----------------------------------------------------------------
	//							setSyncStatus
	//-----------------------------------------------------------------
	public void setSyncStatus(String status, String time)
	{
		init();
		mf.tvSyncRes.setText(status);
		mf.tvSyncTime.setText(time);
	}

	//-----------------------------------------------------------------
	//							setSyncInProgress
	//-----------------------------------------------------------------
	public void setSyncInProgress()
	{
		init();
		// The time view is emptied so no time from an earlier run is shown next to the in-progress
		// text.
		mf.tvSyncRes.setText(mb.getString(IN_PROGRESS));
		mf.tvSyncTime.setText("");
	}

	//-----------------------------------------------------------------
	//								setDatabaseList
	//-----------------------------------------------------------------
	public void setDatabaseList(StringList ls, int selIdx)
	{
		// The adapter is emptied and refilled in list order, so index i of ls becomes spinner
		// position i. For example two names with selIdx 1 select the second name.
		init();
		mf.aa.clear();
		for (int i = 0; i < ls.size(); i++)
			mf.aa.add(ls.getString(i));
		// The adapter is assigned again after the refill, and the selection is then set by index.
		mf.sp.setAdapter(mf.aa);
		mf.sp.setSelection(selIdx);
	}
	
	//-----------------------------------------------------------------
	//							setComposeStatus
	//-----------------------------------------------------------------
	public void setComposeStatus(String status, String time)
	{
		init();
		mf.tvCompRes.setText(status);
		mf.tvCompTime.setText(time);
	}

	//-----------------------------------------------------------------
	//							setComposeInProgress
	//-----------------------------------------------------------------
	public void setComposeInProgress()
	{
		init();
		mf.tvCompRes.setText(mb.getString(IN_PROGRESS));
		mf.tvCompTime.setText("");
	}

	//-----------------------------------------------------------------
	//							setApplyStatus
	//-----------------------------------------------------------------
	public void setApplyStatus(String status, String time)
	{
		init();
		mf.tvApplyRes.setText(status);
		mf.tvApplyTime.setText(time);
	}

	//-----------------------------------------------------------------
	//							setApplyInProgress
	//-----------------------------------------------------------------
	public void setApplyInProgress()
	{
		init();
		mf.tvApplyRes.setText(mb.getString(IN_PROGRESS));
		mf.tvApplyTime.setText("");
	}

	//-----------------------------------------------------------------
	//							showMainForm
	//-----------------------------------------------------------------
	public void showMainForm()
	{
		// init() first makes sure the form exists for the current context before it is shown.
		init();
		mf.show();
	}

	//-----------------------------------------------------------------
	//							showAgentDetails
	//-----------------------------------------------------------------
	public void showAgentDetails(String status, String userName, String procId,
								String netName,
								String netSpeed, String batLife)
	{
		// Replaces adf with a new form built from the given values; no init() call is made, so it
		// uses the context already stored.
		adf = new AgentDetailsForm(status, userName, procId, netName, netSpeed, batLife);		
		adf.show();
	}
	
	//-----------------------------------------------------------------
	//							setNetworkStatus
	//-----------------------------------------------------------------
	public void setNetworkStatus(String netName, String netSpeed)
	{
		// Network values reach only an open agent details form; the main form has no views for
		// them.
		if (adf != null)
		{
			adf.tvNetName.setText(netName);
			adf.tvNetSpeed.setText(netSpeed);
		}
	}

	//-----------------------------------------------------------------
	//							setPowerStatus
	//-----------------------------------------------------------------
	public void setPowerStatus(String batLife)
	{
		// Battery life is shown only on the agent details form, so the call does nothing while
		// that form is closed.
		if (adf != null)
			adf.tvBatLife.setText(batLife);
	}

	//-----------------------------------------------------------------
	//							showSyncDetails
	//-----------------------------------------------------------------
	public void showSyncDetails(String state, String startTime, String endTime,
					String prio, String pubs, String err)
	{
		// Sync details have no database row, so db is passed as null and that row is left out.
		sca = new SCADetailsForm(SYNC_DETAILS_TITLE, state, null, startTime,
						endTime, prio, pubs, err);
		sca.show();
	}
	
	//-----------------------------------------------------------------
	//							showComposeDetails
	//-----------------------------------------------------------------
	public void showComposeDetails(String state, String db, String startTime,
				String endTime, String prio, String err)
	{
		// Compose details pass no publications, so that section is skipped.
		sca = new SCADetailsForm(COMPOSE_DETAILS_TITLE, state, db, startTime,
						endTime, prio, null, err);
		sca.show();
	}

	//-----------------------------------------------------------------
	//							showApplyDetails
	//-----------------------------------------------------------------
	public void showApplyDetails(String state, String db, String startTime,
						String endTime, String err)
	{
		// Apply details pass neither priority nor publications, so the form lists state, database,
		// times and error text as far as they are non-null.
		sca = new SCADetailsForm(APPLY_DETAILS_TITLE, state, db, startTime,
						endTime, null, null, err);
		sca.show();
	}

	//-----------------------------------------------------------------
	//								close
	//-----------------------------------------------------------------
	public void close()
	{
		// Detail forms are dismissed first, then the main form; every field is cleared even when
		// its form was never shown.
		if (sca != null)
			sca.dismiss();
		sca = null;
		if (adf != null)
			adf.dismiss();
		adf = null;
		if (mf != null)
			mf.dismiss();
		// With mf null, the next setter or showMainForm() goes through init() and builds a new
		// main form.
		mf = null;
	}
}
