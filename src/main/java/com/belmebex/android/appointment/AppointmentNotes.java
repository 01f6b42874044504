/*
 * Lets the user write or edit the text note of one appointment ledger entry passed in through the
 * intent, saves it to the server with a single edit call, and returns the updated entry to the
 * caller. onCreate injects the service, resolves the session, reads the entry, fills the title and
 * any existing note, then opens the keyboard. saveNote sends the note; only a 200 reply whose body
 * reports it updated sets RESULT_OK with the entry put back under the same extra key. Leaving by
 * home or back returns RESULT_CANCELED with the unchanged intent.
 */
package com.belmebex.android.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belmebex.android.MyApplication;
import com.belmebex.android.R;
import com.belmebex.android.exception.NoSessionFoundException;
import com.belmebex.android.model.SARForApptLedger;
import com.belmebex.android.model.Session;
import com.belmebex.android.model.UpdateAppointmentResponseForLedger;
import com.belmebex.android.services.multiDealerServices.MultiDealerCustomServices;
import com.belmebex.android.utils.Utils;
import com.belmebex.android.utils.multiDealerUtils.LoginUtils;
import com.belmebex.android.utils.multiDealerUtils.PickupDeliveryV3Utils;
import com.belmebex.android.utils.objectBoxConvertors.MobileSessionToSessionConvertor;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class AppointmentNotes extends AppCompatActivity {

    private TextView toolBarTitle;
    private EditText addNote;
    /**
     * Set by prepareSession; stays null when the single-dealer path finds no session.
     */
    private Session session;
    /**
     * The entry read from the intent; its text note is changed in place only after a successful
     * save, then sent back as the result.
     */
    private SARForApptLedger sarForApptLedger;
    private RelativeLayout notesProgressBar;
    @Inject MultiDealerCustomServices multiDealerCustomServices;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_notes);
        Toolbar toolbar = findViewById(R.id.appt_notes_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Must run before saveNote, which relies on the injected multiDealerCustomServices for its
        // request.
        MyApplication.get(this).getAppComponent().inject(this);
        assignViews();
        prepareSession();
        // May be null if the caller passed no entry, which the title, the note fill and saveNote
        // each check.
        sarForApptLedger = (SARForApptLedger) getIntent().getSerializableExtra("sarForApptLedger");
        if (sarForApptLedger != null && sarForApptLedger.getCustomerIdentifier() != null)
            toolBarTitle.setText(Utils.getCustomerName(sarForApptLedger.getCustomerIdentifier()));
        else
            toolBarTitle.setText("N.A.");
        setExistingNote();
        showSoftKeyboard();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The incoming intent is returned as is, so the caller gets its own extras back with
            // the cancel.
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Same cancel result as the toolbar home button, set before the default back handling
        // closes the activity.
        setResult(RESULT_CANCELED, getIntent());
        super.onBackPressed();
        finish();
    }

    private void assignViews() {
        toolBarTitle = findViewById(R.id.appt_notes_toolbar_title);
        addNote = findViewById(R.id.addNote);
        notesProgressBar = findViewById(R.id.notesProgressBar);
    }

    private void showSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboard(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only a non-empty note is shown; the cursor goes to its end, e.g. a 12-character note leaves
     * the selection at 12.
     */
    private void setExistingNote(){
        if (sarForApptLedger != null && sarForApptLedger.getTextNote() != null && !sarForApptLedger.getTextNote().isEmpty()){
            addNote.setText(sarForApptLedger.getTextNote());
            addNote.setSelection(sarForApptLedger.getTextNote().length());
            addNote.requestFocus();
        }
    }

    public void saveNote(View view){
        final String notes = addNote.getText().toString();
        // Empty text shows the no-note message and sends no request.
        if (notes != null && !notes.isEmpty()) {
            if (sarForApptLedger == null) {
                Toast.makeText(this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // Hidden again in each callback branch, whether the save succeeds, is refused or
            // fails.
            notesProgressBar.setVisibility(View.VISIBLE);
            Call<UpdateAppointmentResponseForLedger> updateAppointmentResponseForLedgerCall =
                    multiDealerCustomServices.editAppointment("kid="+session.getId(), sarForApptLedger.getSarID(),"TextNote",notes);
            updateAppointmentResponseForLedgerCall.enqueue(new retrofit2.Callback<UpdateAppointmentResponseForLedger>() {
                    @Override
                    public void onResponse(Call<UpdateAppointmentResponseForLedger> call, Response<UpdateAppointmentResponseForLedger> response) {
                        // A 200 reply whose body's updated flag is false is treated like any other
                        // failure and leaves the local entry unchanged.
                        if (response.code() == 200 && response.body().getUpdated()) {
                                hideKeyboard();
                                notesProgressBar.setVisibility(View.GONE);
                                sarForApptLedger.setTextNote(notes);
                                Toast.makeText(AppointmentNotes.this, R.string.appt_note_added, Toast.LENGTH_SHORT).show();
                                Intent intent = getIntent();
                                // The entry goes back under the same extra key it was read from,
                                // now carrying the new note.
                                intent.putExtra("sarForApptLedger", sarForApptLedger);
                                setResult(RESULT_OK, intent);
                                finish();
                        } else {
                            notesProgressBar.setVisibility(View.GONE);
                            Toast.makeText(AppointmentNotes.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateAppointmentResponseForLedger> call, Throwable t) {
                        // Network or conversion failures are only logged and shown as the generic
                        // error; the note stays in the field for another try.
                        Timber.i(t);
                        notesProgressBar.setVisibility(View.GONE);
                        Toast.makeText(AppointmentNotes.this, R.string.somethingWrongMsg, Toast.LENGTH_SHORT).show();
                    }
                });
        } else
            Toast.makeText(this, R.string.appt_no_note, Toast.LENGTH_SHORT).show();
    }


    private void prepareSession() {
        // Multi-dealer mode builds the session from the preferred dealer associate; otherwise it
        // comes from the application, and a missing session only prints the trace.
        if (PickupDeliveryV3Utils.isMultyiDealerActive()) {
            session=MobileSessionToSessionConvertor.convertMkSessionToSession(LoginUtils.getPreferredDealerAssociate());
        }else {
            try {
                session = MyApplication.get(this).getSession();
            } catch (NoSessionFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
