/*
 * Loads every stored note and the ids of notes that have audio, and shows each note as a row in a
 * container, with an icon marking audio notes. A map from each row view to its note links clicks
 * back to data. A tap opens NoteActivity with that note wrapped in ParcelableObjects, and the
 * menu's new action opens it with no note. A long-click records the row and note, then opens a
 * contextual action bar whose delete item removes the note from the database and its row from the
 * screen. The whole screen is rebuilt from the database each time the activity resumes.
 */
package org.cydero.shwenote;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.DataSourceFiles.NotesDataSource;
import org.cydero.shwenote.ObjectClassFiles.Notes;

public class MainActivity extends Activity implements ConstantVariables {

    /**
     * Hold the long-clicked note and row between the long-click and the contextual menu's delete,
     * which reads them back through the getters.
     */
    private Notes currentNoteByLongClick = null;
    private View currentViewByLongClick = null;

    /**
     * Non-null only while the contextual action bar is shown, which blocks a second bar from
     * starting.
     */
    private ActionMode mMode;
    private ViewGroup mContainerView;
    private ActionMode.Callback mCallback;
    private HashMap<View, Notes> hashMapNotes;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Recreated on every onCreate, including the calls from onResume, so it only holds rows of
        // the layout just set.
        hashMapNotes = new HashMap<View, Notes>();

        // The mask keeps only the screen-size bits; large and extra-large screens fall to default
        // and keep free rotation.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Lock small and normal screens to portrait
        switch(screenSize) {
        	case Configuration.SCREENLAYOUT_SIZE_SMALL:
        	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	    break;
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        	    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        	    break;
        	default:
        }
                      
        
        mContainerView = (ViewGroup) findViewById(R.id.container);
        
        // Must run after mContainerView is found, since each row is added to it.
        initAudioNotes();        
        
        mCallback = new ActionMode.Callback() {

            // Returning false tells the framework the menu needed no update.
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
               // Not Implemented
               return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clearing the field lets the next long-click start a new action mode.
                mMode = null;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
               MenuInflater inflater = getMenuInflater();
               inflater.inflate(R.menu.context_menu, menu);
               return true;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
               switch (item.getItemId()) {
                    case R.id.remove_row:

                        // With no recorded note the delete does nothing and the bar stays open.
                        if (getCurrentNoteByLongClick() != null) {
                            NotesDataSource noteDataSource  = new NotesDataSource(getApplicationContext());
                            noteDataSource.open();

                            noteDataSource.deleteNotes(getCurrentNoteByLongClick());

                            noteDataSource.close();

                            // Only the view is removed; its entry in hashMapNotes stays until the
                            // next rebuild.
                            mContainerView.removeView(getCurrentViewByLongClick());

                            Toast.makeText(getBaseContext(), "Delete Process Completed.", Toast.LENGTH_SHORT).show();

                            // Ends the bar, which calls onDestroyActionMode and clears mMode.
                            mode.finish();
                        }

                    default:
               }
               return false;
            }
         };
    }
    
    public void initAudioNotes() {
        NotesDataSource noteDataSource = new NotesDataSource(this);
        noteDataSource.open();
        ArrayList<Notes> noteLists = noteDataSource.getAllNotes();
        noteDataSource.close();

        AudioNoteDataSource audioNoteDataSource = new AudioNoteDataSource(this);
        audioNoteDataSource.open();
        ArrayList<Integer> audioNoteIds = audioNoteDataSource.getAllNoteId();
        audioNoteDataSource.close();
        
        // The empty-list placeholder is hidden only when at least one note exists.
        if(!noteLists.isEmpty())
            findViewById(android.R.id.empty).setVisibility(View.GONE);
        
        for(Notes note: noteLists) {
            boolean checkAudioNote = false;
            
            // contains checks the id against every entry of the id list, one scan per note.
            if(audioNoteIds.contains(note.getNote_id())) {
                checkAudioNote = true;
            }
            addNoteLists(note, checkAudioNote);                
        }
    }      
    
    private void addNoteLists(Notes vNote, boolean checkAudioNote) {        
        // The parent is passed only for layout parameters; with attachToRoot false the row is
        // added by hand at the end.
        ViewGroup newView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.note_list_layout, mContainerView, false);        

        if(newView!=null) {
               TextView textViewNoteTitle = (TextView) newView.findViewById(R.id.title);
               TextView textViewNoteData = (TextView) newView.findViewById(R.id.desc);
               TextView textViewNoteDate = (TextView) newView.findViewById(R.id.note_date);
               TextView textViewNoteTime = (TextView) newView.findViewById(R.id.note_time);

               ImageView imageViewNote = (ImageView) newView.findViewById(R.id.imageViewNote);
               ImageView imageViewAudioNote = (ImageView) newView.findViewById(R.id.imageViewAudioNote);

               // Exactly one of the two icons is made visible, marking audio notes apart from
               // plain ones.
               if(checkAudioNote)
               imageViewAudioNote.setVisibility(View.VISIBLE);
               else
               imageViewNote.setVisibility(View.VISIBLE);
    
               Typeface tf = Typeface.createFromAsset(getAssets(), CUSTOM_FONT);
        
               textViewNoteTitle.setTypeface(tf);
               textViewNoteData.setTypeface(tf);

               textViewNoteTitle.setText(vNote.getTitle());
               textViewNoteData.setText(vNote.getNote());

               // The date and time text both come from the same stored date string; the flag picks
               // which form changeDateToString returns.
               textViewNoteDate.setText(vNote.changeDateToString(vNote.getNote_date(), true));

               textViewNoteTime.setText(vNote.changeDateToString(vNote.getNote_date(), false));

               newView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {               
    
                       // The clicked view is the row itself, the same key stored in hashMapNotes,
                       // so the lookup returns its note.
                       callNoteActivity(hashMapNotes.get(view));
                   }
               });

                newView.setOnLongClickListener(new View.OnLongClickListener() {
                    // Called when the user long-clicks on someView

                    @Override
                    public boolean onLongClick(View view) {

                        // While a bar is already open, the long-click is not consumed and the
                        // current selection is kept.
                        if (mMode != null) {
                            return false;
                        }
                        // Start the CAB using the ActionMode.Callback defined
                        // above
                        setCurrentNoteAndViewByLongClick(hashMapNotes.get(view), view);

                        mMode = startActionMode(mCallback);

                        return true;
                    }
                });
            // Each row goes in at index 0, so the list shows in reverse load order: notes loaded
            // as A, B, C appear as C, B, A.
            mContainerView.addView(newView, 0);

            // Stored after the listeners are set; they only read the map when a click happens, by
            // which time the entry exists.
            hashMapNotes.put(newView, vNote);
        }
    }

    public void setCurrentNoteAndViewByLongClick(Notes vNotes, View nView) {
        currentNoteByLongClick = vNotes;
        currentViewByLongClick = nView;
    }

    public Notes getCurrentNoteByLongClick() {
        return currentNoteByLongClick;
    }
    public View getCurrentViewByLongClick() {
        return currentViewByLongClick;
    }
    private void callNoteActivity(Notes selectedNote) {    
        ParcelableObjects parcelableObjects;
        // A null note yields an empty wrapper, which NoteActivity receives when no existing note
        // was chosen.
        if(selectedNote == null) {
            parcelableObjects = new ParcelableObjects();
        } else {
            parcelableObjects = new ParcelableObjects(selectedNote);
        }
        Intent newNote = new Intent(this,NoteActivity.class);
        newNote.putExtra("ParcelableObjects", parcelableObjects);
        startActivity(newNote);      
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch(id) {
            case R.id.action_new :
                // Passing null opens NoteActivity without a note.
                callNoteActivity(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rerunning onCreate sets a fresh layout and reloads every note, so edits made in
        // NoteActivity show on return.
        onCreate(null);
    }
}
