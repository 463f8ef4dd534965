/*
 * Runs a background synchronisation on a screen with a progress label, a progress bar and a cancel
 * button. onResume starts a SynchroTask. Its background step calls MainApp.service.syncJobIndex,
 * and its callbacks write progress and the final status to the views that onResume looked up. The
 * cancel listener and onResume share the dsTask field, so they always act on the same task.
 */
package com.tellelin.gui.synchro;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellelin.R;
import com.tellelin.app.GenericActivity;
import com.tellelin.app.MainApp;

public class SynchroActivity extends GenericActivity {
	
	private TextView txtProgress;
	private ProgressBar pgbProgress;
	private Button btnCancel;
	protected SynchroTask dsTask;
	
	/**
	 * Hides the button at once so it can't be pressed again, then cancels the running task with
	 * interruption. AsyncTask then calls onCancelled instead of onPostExecute.
	 */
	private View.OnClickListener btnCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            btnCancel.setVisibility(View.INVISIBLE);
            dsTask.cancel(true);
        }
    };
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.openmotion_synchro);
	}
	
	/**
	 * The views are looked up and a new task is started here, so every return to this screen
	 * starts a fresh sync, unless the last one is still running: the cancel button then stops it.
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
		} catch (Exception e) { }
		txtProgress = (TextView)findViewById(R.id.txt_progress);
		pgbProgress = (ProgressBar)findViewById(R.id.pgb_progress);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(btnCancelListener);
		if (dsTask == null || dsTask.getStatus() == AsyncTask.Status.FINISHED) {
			dsTask = new SynchroTask();
			dsTask.execute(this);
		}
	}
	
	/**
	 * Gets the activity as its only parameter. It reports progress as a pair of a percent string
	 * and a message, and ends with a status string.
	 */
	protected class SynchroTask extends AsyncTask<Context, String, String> {
		@Override
		protected String doInBackground(Context... params) {
			try {
				// The first value must parse as an integer because onProgressUpdate feeds it to
				// the progress bar. The second is the label text, so the label reads "0 % ---
				// Connexion...".
				publishProgress("0", "Connexion...");
				MainApp.service.syncJobIndex(false);
				// Cancellation is checked once, after syncJobIndex returns. An exception from the
				// call is printed, and the completion status is still returned.
				if(isCancelled())
					return "Annul\ufffd\ufffd";
			} catch(Exception ex) { ex.printStackTrace(); }
	    	return "Termin\ufffd\ufffd";
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			// The label shows the message after the percent, and the bar takes the same number; a
			// non-numeric first value would throw in parseInt.
			txtProgress.setText(values[0] + " % --- " + values[1]);
			pgbProgress.setProgress(Integer.parseInt(values[0]));
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			txtProgress.setText("Annul\ufffd\ufffd");
			btnCancel.setVisibility(View.INVISIBLE);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			txtProgress.setText("100 % --- " + result);
			pgbProgress.setProgress(100);
			btnCancel.setVisibility(View.INVISIBLE);
		}
	}
	
}
