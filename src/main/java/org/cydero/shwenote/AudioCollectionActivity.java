package org.cydero.shwenote;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.ObjectClassFiles.AudioNotes;

/**
 * The AudioCollectionActivity class lists the audio notes of a note.
 * Each list item can be expanded to play, pause, stop or delete
 * its audio file.
 */
public class AudioCollectionActivity extends Activity implements ConstantVariables {

	
	/**
	 * Tracks what the next Play/Pause click does; audioCollectionPlayPauseMethod cycles it PLAY ->
	 * PAUSE -> RESUME -> PAUSE, and audioCollectionStop resets it to PLAY.
	 */
	private enum enumMediaControlFunction{
		AUDIO_PLAY,
		AUDIO_PAUSE,
		AUDIO_RESUME
	}

	// Previous, first and current file list items
    private int previousPos = -1;
    /**
     * Stays -1 until the first item is expanded, then 1; deleting an item resets it and
     * previousPos to -1 because child indices shift after removeView.
     */
    private int firstPos = -1;
    private ViewGroup mContainerView;
    /**
     * Maps each inflated list item to its note so click handlers can find the file and database
     * row from the view alone.
     */
    private HashMap<View, AudioNotes> hashMapAudioNotes;
    private MediaPlayer mediaPlayer;
    private enumMediaControlFunction audioFunction; 
    private Handler seekHandler;
    private SeekBar seek_bar;
    private ImageButton audioControlButtonPause;
    private ImageButton audioControlButtonPlay;

    /**
     * Notes Id
     */
    private int passNoteId;

    /**
     * Initialize the audio collection screen
     *
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before any item is expanded so the first Play click creates a new MediaPlayer.
		audioFunction = enumMediaControlFunction.AUDIO_PLAY;
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Throws NumberFormatException if the extra is missing or not numeric.
        passNoteId = Integer.valueOf(getIntent().getStringExtra(DEFAULT_PARAMETER_NOTEID));

        switch ( screenSize ) {
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:
	        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
	        	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	break;
	    }

        hashMapAudioNotes = new HashMap<View, AudioNotes>();
        mContainerView = (ViewGroup) findViewById(R.id.container);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

		initAudioNotes();
	}

    /**
     * Fill data with audio to the list.
     *
     */
    public void initAudioNotes(){
    	AudioNoteDataSource datasource = new AudioNoteDataSource(this);
        // Open DB
    	datasource.open();

        // Query from DB: Get audio note list by note
        ArrayList<AudioNotes> noteArrayList = datasource.getAudioNoteByNoteId(passNoteId);

        // Show list
        if(!noteArrayList.isEmpty()) {
            // The empty placeholder stays visible when the note has no audio; the delete handler
            // shows it again once the last item is removed.
            findViewById(android.R.id.empty).setVisibility(View.GONE);
        }
        // Add audio note item
        for (AudioNotes aNote : noteArrayList) {
        	// Each item is added at index 0, so the list shows the query results in reverse order.
        	addAudioNote(aNote);
        }

        // Close DB
        datasource.close();
    }

    /**
     * Back button for audio collection.
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                // Close this activity as if the user pressed the Back
                // button.
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        // Leaving the list stops and releases a playback that still runs.
        audioCollectionStop();
        super.onDestroy();
    }

    /**
     * Initiate and add audio note with best composition layout.
     * Then its internal widgets, audio file, and recording duration.
     *
     * @param vAudioNote Audio Note
     */
    private void addAudioNote(AudioNotes vAudioNote) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.audio_list_adapter, mContainerView, false);

        // Set its title:
        TextView title = ((TextView) newView.findViewById(R.id.txtAudioListTitle));
        title.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
        title.setText(vAudioNote.getAudioTitle());

        // Set its audio duration:
        TextView duration = ((TextView) newView.findViewById(R.id.txtAudioListDuration));
        duration.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
        duration.setText(vAudioNote.getAudioFileDuration());

        // Set source file:
        TextView fileSource = ((TextView) newView.findViewById(R.id.audioCollection_txtFilePath));
        fileSource.setText(vAudioNote.getAudioFileName());
        
        newView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// Index is read at click time rather than captured, since inserts at 0 and
            	// deletions move items.
            	int infoChild = mContainerView.indexOfChild(view);
            	// Opening another item than the one that holds the controls stops its playback.
            	if (view.findViewById(R.id.audioCollection_imgButtonPlay) != audioControlButtonPlay)
            		audioCollectionStop();
            	if(firstPos < 0){
            		changeVisibleAndGone(View.VISIBLE, infoChild, false);
            		previousPos = infoChild;
            		firstPos = 1;
            	}else{
            		// A repeat click on the open item toggles it; a click on another item closes
            		// the previous one first.
            		if(previousPos == infoChild){
            			changeVisibleAndGone(View.GONE, infoChild, true);
            			previousPos = infoChild;
            		}else{
            			changeVisibleAndGone(View.GONE, previousPos, false);
            			changeVisibleAndGone(View.VISIBLE, infoChild, false);
            			previousPos = infoChild;
            		}
            	}
            }
        });

        newView.findViewById(R.id.audioCollection_delete_imageButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { 
            	
        		// Deleting the item that holds the controls stops its playback first.
        		if (newView.findViewById(R.id.audioCollection_imgButtonPlay) == audioControlButtonPlay)
        			audioCollectionStop();
        		// The file is deleted before the database row; the return value of delete is
        		// ignored, so the row goes even if the file remains.
        		AudioNotes vAudioNotes = hashMapAudioNotes.get(newView);
    			File file = new File(vAudioNotes.getAudioFileName());
    			file.delete();
    			deleteRow(vAudioNotes);
    			hashMapAudioNotes.remove(newView);
    			
                mContainerView.removeView(newView);
                
                previousPos = -1;
        		firstPos = -1;
                if (mContainerView.getChildCount() == 0) {
                	findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                }

            }
        });
        // Items are inserted at the top, so an earlier item's index grows by one with each later
        // insert.
        mContainerView.addView(newView, 0);
        hashMapAudioNotes.put(newView, vAudioNote);
    }
    
    public void deleteRow(AudioNotes aNote){
    	AudioNoteDataSource datasource = new AudioNoteDataSource(this);
        // Open DB
    	datasource.open();

        // Delete the audio note from DB
        datasource.deleteNotes(aNote);
        
        // Close DB
        datasource.close();
    }
    /**
     * Change the view visibility.
     * 
     * int viewVisible - View audio list visibility
     * int currentPos - Specific audio list position
     * boolean sameView - True if the already selected list item was clicked again
     */
    public void changeVisibleAndGone(int viewVisible, int currentPos, boolean sameView){
    	
        // Change visibility of the detail TextView:
        View detailView = mContainerView.getChildAt(currentPos);
        // Get view's audio source
        final String vFileSource = hashMapAudioNotes.get(detailView).getAudioFileName();  
               
        // Initiate audio list interface
        final FrameLayout audioContainer = (FrameLayout) detailView.findViewById(R.id.audio_list_master);
        // These fields are overwritten on every expand, so playback controls and the seek bar
        // always refer to the most recently expanded item.
        audioControlButtonPlay = (ImageButton) audioContainer.findViewById(R.id.audioCollection_imgButtonPlay);
        audioControlButtonPause = (ImageButton) audioContainer.findViewById(R.id.audioCollection_imgButtonPause);
        seek_bar = (SeekBar) audioContainer.findViewById(R.id.audioCollection_SeekBar);

        // Audio list "Stop" button:
        // If Stop button clicked, stop the audio file.
        audioContainer.findViewById(R.id.audioCollection_imgButtonStop).setOnClickListener(new View.OnClickListener() {
        	
            public void onClick(View view) { 
            	audioCollectionStop();
            }
        });
        
        // Audio List "Play" button
        audioControlButtonPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { 
            	// The button swap is skipped when the next action is pause, but the play/pause
            	// state still advances.
            	if(audioFunction != enumMediaControlFunction.AUDIO_PAUSE ){
            		// Change play button to pause
                	audioControlButtonPlay.setVisibility(View.GONE);
                	audioControlButtonPause.setVisibility(View.VISIBLE);
            	}        	
            	audioCollectionPlayPauseMethod(vFileSource);
            }
        });

        // Audio List "Pause" button
        audioControlButtonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) { 
            	if(audioFunction == enumMediaControlFunction.AUDIO_PAUSE ){
	                // Change pause button to play button
	            	audioControlButtonPause.setVisibility(View.GONE);
	            	audioControlButtonPlay.setVisibility(View.VISIBLE);
            	}
            	audioCollectionPlayPauseMethod(vFileSource);
            }
        });

        // Set visibility for Audio List interface
        if(sameView){
        	// If visibility is gone, change it to show  
        	if(audioContainer.getVisibility() == View.GONE){
        		audioContainer.setVisibility(View.VISIBLE);
        	}else{
        		audioContainer.setVisibility(View.GONE);
        		// Collapsing the open item stops and releases any playback.
        		audioCollectionStop();
        	}
        	
        }else{
        	// Set view's original visibility 
        	audioContainer.setVisibility(viewVisible);
        }
    }

    /**
     * Play or Pause the audio collection
     * 
     * @param vFileSource Audio notes file source
     */
    public void audioCollectionPlayPauseMethod(String vFileSource){
    	
    	// Only AUDIO_PLAY builds a MediaPlayer; PAUSE and RESUME act on the existing one and do
    	// nothing if it is null.
    	if(audioFunction == enumMediaControlFunction.AUDIO_PLAY){
    		// Set first, as a file that cannot be played sets it back to AUDIO_PLAY.
    		audioFunction = enumMediaControlFunction.AUDIO_PAUSE;
    		audioCollectionPlay(vFileSource, enumMediaControlFunction.AUDIO_PLAY);
    	}else if(audioFunction == enumMediaControlFunction.AUDIO_PAUSE){
    		audioCollectionPlay(vFileSource, enumMediaControlFunction.AUDIO_PAUSE);
    		audioFunction = enumMediaControlFunction.AUDIO_RESUME;
    	}else{
    		audioCollectionPlay(vFileSource, enumMediaControlFunction.AUDIO_RESUME);
    		audioFunction = enumMediaControlFunction.AUDIO_PAUSE;
    	}
    }
    
    /**
     * 
     * @param vFileSource Audio notes file source
     * @param mediaFunction Audio play function
     */
    private void audioCollectionPlay(String vFileSource, enumMediaControlFunction mediaFunction){
    	try {
			switch(mediaFunction){
			case AUDIO_PLAY:
				// A new player is created on each PLAY; audioCollectionStop releases the previous
				// one and nulls the field.
				mediaPlayer = new MediaPlayer();
				seekHandler = new Handler();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {    
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Progress is forced to the full duration so the bar reads complete before
						// stop sets its max to 0.
						seek_bar.setProgress(mp.getDuration());
						audioCollectionStop();
				    }
				});   
				mediaPlayer.setDataSource(vFileSource);
				mediaPlayer.prepare();
				// Play audio
				mediaPlayer.start();
				
				// Seek bar range is in milliseconds, matching getCurrentPosition.
				seek_bar.setMax(mediaPlayer.getDuration());
		    	seekUpdating();
				break;
			case AUDIO_PAUSE:
				if(mediaPlayer != null){
					mediaPlayer.pause();
		    	}
				break;
			case AUDIO_RESUME:
				if(mediaPlayer != null){
					// Seeking to the current position leaves the playback point unchanged before
					// restarting.
					mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
					mediaPlayer.start();
		    	}
				break;
			}
			
		} catch (IOException e) {
			// The file cannot be played: no player is kept and Play shows again. Other failures
			// are only logged.
			mediaPlayer.release();
			mediaPlayer = null;
			audioFunction = enumMediaControlFunction.AUDIO_PLAY;
			audioControlButtonPause.setVisibility(View.GONE);
			audioControlButtonPlay.setVisibility(View.VISIBLE);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 
     * stop the audio collection. 
     */
    public void audioCollectionStop(){
    	// Safe to call repeatedly; does nothing once the player is released.
    	if(mediaPlayer != null){
    		seek_bar.setMax(0);
			mediaPlayer.stop();
		    mediaPlayer.release();
		    mediaPlayer = null;
		    // Removing the pending callback ends the once-per-second seek update loop.
		    seekHandler.removeCallbacks(seekThread);
		    audioFunction = enumMediaControlFunction.AUDIO_PLAY;
    		// Change pause button to play button
        	audioControlButtonPause.setVisibility(View.GONE);
        	audioControlButtonPlay.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Update audio play status with seek bar. 
     */
    public void seekUpdating() {
		if (mediaPlayer != null) {
			seek_bar.setProgress(mediaPlayer.getCurrentPosition());
			// Reschedules itself every 1000 ms until stop removes the callback or the player is
			// null.
			seekHandler.postDelayed(seekThread, 1000);
		} else {
			seek_bar.setMax(0);
		}
	}
    
    /**
     * Use for updating seek bar.
     */
    Runnable seekThread = new Runnable() {
    	public void run() {
    		seekUpdating();
    	}
    };
}
