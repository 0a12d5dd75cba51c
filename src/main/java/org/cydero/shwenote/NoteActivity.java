/*
 * Runs the screen for writing and editing one note, opened with a parcel that carries the note,
 * and it can attach voice recordings to the note once it is saved. Typing goes through an
 * on-screen keyboard view rather than the system input method: each key code arrives in onKey and
 * is applied to whichever editor has focus. A small state machine in changeAudioState drives one
 * button through record, stop, play and stop again, and it shares the recorder, the player,
 * outputFile and two Handler timers. Search, audio and status-bar panels are added to and removed
 * from one FrameLayout, and three flags track which panels are shown. Saving goes through the note
 * data source, and a recording is stored only after the note has a positive id.
 */
package org.cydero.shwenote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.NavUtils;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cydero.shwenote.CustomClassFiles.MethodsCollection;
import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.DataSourceFiles.NotesDataSource;
import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.cydero.shwenote.ObjectClassFiles.HighlightPosition;
import org.cydero.shwenote.ObjectClassFiles.Notes;
import org.cydero.shwenote.SQLiteHelperFiles.NoteSQLiteHelper;

/**
 * Acts as its own ImageSwitcher view factory and its own keyboard listener, and takes its text and
 * path constants from ConstantVariables.
 */
public class NoteActivity extends Activity
		implements ViewSwitcher.ViewFactory, KeyboardView.OnKeyboardActionListener, ConstantVariables {
	// Key codes
	public static final int MyanmarKeyboardCodes = 66000;
	/**
	 * These key codes are matched one by one in onKey; each keyboard-switch code selects a
	 * ChangeKbd entry, and any code not listed there is inserted as a character.
	 */
	public static final int MyanmarShiftKeyCodes = 66010;
	public static final int KeyboardSymbolMyanmar = 66020;
	public static final int KeyboardSymbolLatin = 66021;
	public static final int KeyboardSymbolMyanmarShift = 66030;
	public static final int KeyboardSymbolLatinShift = 66031;
	public static final int MyanmarShiftKeyCodesHome = 66011;
	public static final int LatinKeyboardCodes = 77000;
	public static final int LatinKeyboardCodesShift = 77100;
	/**
	 * Cancel and delete reuse the framework Keyboard codes, so keys declared with those codes in
	 * the keyboard XML reach the matching branches in onKey.
	 */
	public static final int CodeCancel = Keyboard.KEYCODE_CANCEL;
	public static final int CodeDelete = Keyboard.KEYCODE_DELETE;
	public static final int CodeSpace = 32;
	public static final int CodeEnter = 55013;
	public static final int CodePrev = 55000;
	public static final int CodeAllLeft = 55001;
	public static final int CodeLeft = 55002;
	public static final int CodeRight = 55003;
	public static final int CodeAllRight = 55004;
	public static final int CodeNext = 55005;
	public static final int CodeClear = 55006;
	/**
	 * Zero or less means the note has not been stored yet; audio can only be attached once this is
	 * positive.
	 */
	private int currentNoteId;
	/**
	 * Match ranges from the last search, in the order produced by MethodsCollection.SplitWord;
	 * currentPosition indexes into this list.
	 */
	private ArrayList<HighlightPosition> highlightPositionArrayList;
	// values
	private View audioLayer, searchLayer, noteStatusBarLayer;
	private KeyboardView keyboardView;
	private TextView noteDate, captionDuration;
	private ImageSwitcher audio_record;
	private ImageButton imageButtonAddNewAudio;
	private ExtendEditText noteTitle, noteData, noteSearch, audioTitle;
	private FrameLayout mainLayer;
	private NotesDataSource noteDataSource;
	private MethodsCollection methodsCollection;
	private Map<ChangeKbd, MyanmarKeyboard> keyboardMap;
	private Vibrator mVibrator;
	/**
	 * Keeps the launching parcel so setTitleAndNotes can fall back to its current date and time.
	 */
	private ParcelableObjects parcelableObjects;
	/**
	 * Current step of the single record/play button; read by its click handler and rewritten by
	 * every audio method.
	 */
	private ChangeAudioFunction changeAudioState;
	private AudioManager mAudioManager;
	private Notes notes;
	private MediaRecorder myAudioRecorder;
	private MediaPlayer mediaPlayer;
	private SeekBar seek_bar;
	/**
	 * Uptime in milliseconds when recording began; updateTimerThread subtracts it to show the
	 * elapsed time.
	 */
	private long startTime = 0;
	private long mVibrateDuration;
	// global variables
	private Handler timerHandler = new Handler();
	/**
	 * These three flags are true while their panel is NOT attached to mainLayer;
	 * hideShowMasterLayout flips them as it adds or removes the views.
	 */
	private boolean audioActivated = true;
	private boolean searchActivated = true;
	private boolean noteStatusActivated = true;
	/**
	 * searchWordCount holds the last valid index of the match list, not the count: three matches
	 * give 2.
	 */
	private int currentPosition = 0, searchWordCount = 0;
	/**
	 * Absolute path of the recording file that is currently being prepared; it is replaced each
	 * time initAudioFunction runs.
	 */
	private String outputFile = null;
	private String currentFileName = null;
	private String currentFileDuration = null;
	/**
	 * Drives the once-a-second seek bar refresh through seekThread while a player exists.
	 */
	private Handler seekHandler = new Handler();

	/**
	 * Builds every view and panel, wires the buttons, builds the keyboards and finally fills the
	 * editors from the passed note, in that order because setTitleAndNotes writes into noteDate
	 * from the status bar inflated here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_notes);
		if (getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);

		// Get intent data
		Intent intent = getIntent();
		// The note comes from the extras under the key "ParcelableObjects"; its id decides later
		// whether this screen updates an existing row or inserts a new one.
		parcelableObjects = intent.getExtras().getParcelable("ParcelableObjects");
		notes = parcelableObjects.getNotes();
		setCurrentNoteId(notes.getNote_id());

		// Text Editors
		noteTitle = (ExtendEditText) findViewById(R.id.text_title);
		noteData = (ExtendEditText) findViewById(R.id.text_note);
		noteTitle.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
		noteTitle.setHint(DEFAULT_NOTE_TITLE_HINT);
		noteData.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
		noteData.setHint(DEFAULT_NOTE_HINT);

		// Master view
		mainLayer = (FrameLayout) findViewById(R.id.master);
		// Search layout
		searchLayer = getLayoutInflater().inflate(R.layout.search_layout, null);
		// Set audio layout
		audioLayer = getLayoutInflater().inflate(R.layout.audio_layout, null);
		audio_record = (ImageSwitcher) audioLayer.findViewById(R.id.imageButtonRecord);
		audio_record.setFactory(this);
		audio_record.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fade_in));
		audio_record.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fade_out));
		// The button starts in the record step, so the first tap calls
		// audioFunctionControl(RECORD) on the recorder prepared by initAudioFunction below.
		setChangeAudioState(ChangeAudioFunction.RECORD);
		audio_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				audioFunctionControl(getChangeAudioState());
			}

		});

		imageButtonAddNewAudio = (ImageButton) audioLayer.findViewById(R.id.imageButtonNewAudio);
		imageButtonAddNewAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a note without an id is looked up by its exact title text, newest row first.
				// With no match the id keeps its old value.
				checkNoteData();
				// Only after a positive id is known is the finished recording stored; the button
				// is then reset to record, and initAudioFunction makes a fresh recorder and file
				// path so the next take does not overwrite the stored file.
				if (getCurrentNoteId() > 0) {
					setChangeAudioState(ChangeAudioFunction.RECORD);
					audio_record.setImageResource(R.drawable.ic_av_record);
					addNewAudioNote();
					initAudioFunction();
					imageButtonAddNewAudio.setVisibility(View.INVISIBLE);
				}
			}
		});
		ImageButton imageButtonAudioCollection = (ImageButton) audioLayer.findViewById(R.id.imageButtonAudioListCollection);
		imageButtonAudioCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowAudioListActivity();
			}
		});

		audioTitle = (ExtendEditText) audioLayer.findViewById(R.id.editTextAudioTitle);
		audioTitle.setText(DEFAULT_AUDIO_TITLE);
		audioTitle.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
		seek_bar = (SeekBar) audioLayer.findViewById(R.id.seekBarAudio);
		captionDuration = (TextView) audioLayer.findViewById(R.id.durationCaption);
		methodsCollection = new MethodsCollection();
		initAudioFunction();

		// Initialize search
		noteSearch = (ExtendEditText) searchLayer.findViewById(R.id.searchText);
		noteSearch.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
		ImageButton imageButtonSearch = (ImageButton) searchLayer.findViewById(R.id.imageButtonSearch);
		imageButtonSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// matches("") is true only for an empty string, so an empty search box skips the
				// search and only returns focus to the note.
				if (!String.valueOf(noteSearch.getText()).matches("")) {
					searchWordMethod();
				}
				noteData.requestFocus();
			}

		});
		ImageButton imageButtonUp = (ImageButton) searchLayer.findViewById(R.id.imageButtonUp);
		imageButtonUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindNextWord(noteData, 'U');
			}
		});
		ImageButton imageButtonDown = (ImageButton) searchLayer.findViewById(R.id.imageButtonDown);
		imageButtonDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindNextWord(noteData, 'D');
			}
		});

		// Initialize the status bar
		noteStatusBarLayer = getLayoutInflater().inflate(R.layout.note_status_bar, null);
		// Initialize audioImageButton on status bar
		ImageButton imageButtonAudioInStatus = (ImageButton) noteStatusBarLayer.findViewById(R.id.imageButtonAudio);
		imageButtonAudioInStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideShowMasterLayout('a');
			}
		});
		// Initialize searchImageButton on status bar
		ImageButton imageButtonSearchInStatus = (ImageButton) noteStatusBarLayer.findViewById(R.id.imageButtonSearch);
		imageButtonSearchInStatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideShowMasterLayout('s');
			}
		});
		// Date time textview
		noteDate = (TextView) noteStatusBarLayer.findViewById(R.id.textDateTime);
		// Initialize Others
		// The flags start true, so this first call always adds the status bar.
		hideShowMasterLayout('n');

		// Handle KeyBoard Related
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			// Small and normal screens are locked to portrait;
			// larger screens may rotate.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		}
		// The vibration length in milliseconds comes from a resource and is used by vibrate on
		// every key release.
		mVibrateDuration = getResources().getInteger(R.integer.vibrate_duration_ms);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Instantiate key board
		MyanmarKeyboard myanmarKeyboard = new MyanmarKeyboard(this, R.xml.kbd_myanmar);
		MyanmarKeyboard latinKeyboard = new MyanmarKeyboard(this, R.xml.kbd_latin);
		MyanmarKeyboard myanmarShiftKeyboard = new MyanmarKeyboard(this, R.xml.kbd_myanmar_shiftpress);
		MyanmarKeyboard latinShiftKeyboard = new MyanmarKeyboard(this, R.xml.kbd_latin_shift);
		MyanmarKeyboard symbolKeyboardMyanmar = new MyanmarKeyboard(this, R.xml.kbd_symbols_myanmar);
		MyanmarKeyboard symbolKeyboardLatin = new MyanmarKeyboard(this, R.xml.kbd_symbols_latin);
		MyanmarKeyboard symbolKeyboardMyanmarShift = new MyanmarKeyboard(this, R.xml.kbd_symbols_myanmarshift);
		MyanmarKeyboard symbolKeyboardLatinShift = new MyanmarKeyboard(this, R.xml.kbd_symbols_latinshift);

		// Each ChangeKbd value is mapped to one prebuilt keyboard; changeKeyboard only looks
		// keyboards up here, so a value missing from the map would give a null keyboard.
		keyboardMap = new HashMap<ChangeKbd, MyanmarKeyboard>();
		keyboardMap.put(ChangeKbd.MYANMAR, latinKeyboard);
		keyboardMap.put(ChangeKbd.LATIN, myanmarKeyboard);
		keyboardMap.put(ChangeKbd.MYANMAR_SHIFT, myanmarShiftKeyboard);
		keyboardMap.put(ChangeKbd.LATIN_SHIFT, latinShiftKeyboard);
		keyboardMap.put(ChangeKbd.KEYBOARD_SYMBOL_MYANMAR, symbolKeyboardMyanmar);
		keyboardMap.put(ChangeKbd.KEYBOARD_SYMBOL_LATIN, symbolKeyboardLatin);
		keyboardMap.put(ChangeKbd.KEYBOARD_SYMBOL_MYANMAR_SHIFT, symbolKeyboardMyanmarShift);
		keyboardMap.put(ChangeKbd.KEYBOARD_SYMBOL_LATIN_SHIFT, symbolKeyboardLatinShift);

		keyboardView = (KeyboardView) findViewById(R.id.keyboardView);
		// The keyboard built from kbd_myanmar is the one stored under LATIN, so this first call
		// shows that layout.
		changeKeyboard(ChangeKbd.LATIN);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
		// Keeps the system soft input hidden so only the custom KeyboardView is used for typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must run after noteDate is bound from the status bar layout, as it writes the date
		// there.
		setTitleAndNotes();
	}// end oncreate

	/**
	 * <strong></strong> check note data from database
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void checkNoteData() {
		// A note with an id keeps it, as another note may have the same title.
		if (getCurrentNoteId() > 0)
			return;
		// Initialize datasource
		noteDataSource = new NotesDataSource(this);
		noteDataSource.open();
		ArrayList<Notes> notesArrayList = noteDataSource.getSelectedNoteByPassValue(String.valueOf(noteTitle.getText()), NoteSQLiteHelper.TABLE_COLUMN_NOTE_TITLE);
		noteDataSource.close();
		// Only the first row returned is used; an empty result leaves the id unchanged, so a note
		// whose title was altered before the lookup stays without an id.
		if (notesArrayList.size() > 0) {
			Notes vNotes = notesArrayList.get(0);
			setCurrentNoteId(vNotes.getNote_id());
		}
	}

	/**
	 * <strong></strong> To render audio collection activity
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void ShowAudioListActivity() {
		// The note id is passed as a string extra, so the collection screen receives "0" for an
		// unsaved note.
		Intent audioList = new Intent(this, AudioCollectionActivity.class);
		audioList.putExtra(DEFAULT_PARAMETER_NOTEID, String.valueOf(getCurrentNoteId()));
		startActivity(audioList);
	}

	/**
	 * <strong></strong> Passing argument of note id
	 * 
	 * @param integer
	 *            - currentNoteId
	 *            </p>
	 * @return void - nothing
	 */
	public void setCurrentNoteId(int currentNoteId) {
		this.currentNoteId = currentNoteId;
	}

	/**
	 * <strong></strong> Call back argument of note id
	 * 
	 * @param none
	 *            argument
	 *            </p>
	 * @return integer - currentNoteId
	 */
	public int getCurrentNoteId() {
		return currentNoteId;
	}

	/**
	 * <strong></strong> Change audio function enum
	 * 
	 * @see RECORD, RECORD_STOP, AUDIO_PLAY, AUDIO_STOP
	 * @param ChangeAudioFunction
	 *            - changeAudioState
	 *            </p>
	 * @return void - nothing
	 */
	public void setChangeAudioState(ChangeAudioFunction audioState) {
		changeAudioState = audioState;
	}

	/**
	 * <strong></strong> Call back audio function enum
	 * 
	 * @see RECORD, RECORD_STOP, AUDIO_PLAY, AUDIO_STOP
	 * @param none
	 *            argument
	 *            </p>
	 * @return ChangeAudioFunction - changeAudioState
	 */
	public ChangeAudioFunction getChangeAudioState() {
		return changeAudioState;
	}

	/**
	 * <strong></strong> Audio function control
	 * 
	 * @see RECORD, RECORD_STOP, AUDIO_PLAY, AUDIO_STOP
	 * @param ChangeAudioFunction
	 *            - changeAudioState
	 *            </p>
	 * @return void - nothing
	 */
	public void audioFunctionControl(ChangeAudioFunction changeValue) {
		// RECORD starts the recorder, RECORD_STOP ends it and loads the file for playback,
		// AUDIO_PLAY starts playback and AUDIO_STOP ends it; each branch leaves the state set for
		// the next tap.
		switch (changeValue) {
		case RECORD:
			try {
				// The recorder is null after a stop until initAudioFunction builds a new one, so a
				// tap in that gap only resets the icon.
				if (myAudioRecorder != null) {
					playKeyClick();
					audio_record.setImageResource(R.drawable.ic_av_record_stop);
					myAudioRecorder.prepare();
					myAudioRecorder.start();
					// startTime is set before the timer is posted so the first caption shows
					// 00:00.
					startTime = SystemClock.uptimeMillis();
					// Posted with no delay; updateTimerThread keeps itself running until
					// RECORD_STOP removes it.
					timerHandler.postDelayed(updateTimerThread, 0);
					Toast.makeText(NoteActivity.this, "Recording started", Toast.LENGTH_SHORT).show(); 
					setChangeAudioState(ChangeAudioFunction.RECORD_STOP);
				} else {
					// Reached when no recorder exists; the state stays RECORD so the next tap
					// tries again.
					audio_record.setImageResource(R.drawable.ic_av_record);
					setChangeAudioState(ChangeAudioFunction.RECORD);
				}
			} catch (IllegalStateException e) {
				setChangeAudioState(ChangeAudioFunction.RECORD);
				audio_record.setImageResource(R.drawable.ic_av_record);
				e.printStackTrace();
			} catch (IOException e) {
				setChangeAudioState(ChangeAudioFunction.RECORD);
				audio_record.setImageResource(R.drawable.ic_av_record);
				e.printStackTrace();
			}
			break;
		case RECORD_STOP:
			// With the state still RECORD_STOP this stops and releases the recorder and sets the
			// state to AUDIO_PLAY.
			AudioRecordStopMethod();
			timerHandler.removeCallbacks(updateTimerThread);
			// Prepares a player on the file just written so the same button can play it back and
			// the duration can be stored with the audio row.
			initMediaPlayerToPlay();
			// The add-audio button is only offered for a note that already has an id; otherwise
			// the user is asked to save the note first.
			if (getCurrentNoteId() > 0) {
				imageButtonAddNewAudio.setVisibility(View.VISIBLE);
			} else {
				imageButtonAddNewAudio.setVisibility(View.INVISIBLE);
				Toast.makeText(NoteActivity.this, "Please type a note and save first.", Toast.LENGTH_LONG).show(); 
			}
			break;
		case AUDIO_PLAY:
			try {
				// The state is set to AUDIO_STOP before starting, so the next tap goes to
				// AudioRecordStopMethod, which releases the player.
				setChangeAudioState(ChangeAudioFunction.AUDIO_STOP);
				playKeyClick();
				audio_record.setImageResource(R.drawable.ic_av_record_play_stop);
				// The player is null after a previous playback finished or was stopped, so it is
				// rebuilt from outputFile before each replay.
				if (mediaPlayer == null)
					initMediaPlayerToPlay();
				mediaPlayer.start();
				Toast.makeText(NoteActivity.this, "Playing audio", Toast.LENGTH_LONG).show(); 
			} catch (NullPointerException e){
				// do nothing on audio
			}
			break;
		case AUDIO_STOP:
			AudioRecordStopMethod();
			break;
		}
	}

	/**
	 * <strong></strong> Initialize media play on audio play back
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void initMediaPlayerToPlay() {
		try {
			// The player is created first, so it is not null even when the later prepare call
			// fails.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					// On completion the bar is filled to the end, the player is stopped and
					// released, and the one-second refresh is cancelled.
					seek_bar.setProgress(player.getDuration());
					AudioRecordStopMethod();
					// A zero maximum empties the bar until the next prepare sets it again.
					seek_bar.setMax(0);
					seekHandler.removeCallbacks(seekThread);
				}
			});
			// Plays whatever file outputFile names, which is the recording made by the recorder
			// built in initAudioFunction.
			mediaPlayer.setDataSource(outputFile);
			mediaPlayer.prepare();
			// The bar is scaled in milliseconds, matching getCurrentPosition in seekUpdating; for
			// example a 12,500 ms clip gives a maximum of 12500.
			seek_bar.setMax(mediaPlayer.getDuration()); 
			captionDuration.setText(methodsCollection.convertMilliSecondToMinute(mediaPlayer.getDuration()));
			setCurrentFileDuration(methodsCollection.convertMilliSecondToMinute(mediaPlayer.getDuration()));
			seekUpdating();
		} catch (IOException e) {
			// On failure the button still shows the play step, so the user can tap again to retry.
			setChangeAudioState(ChangeAudioFunction.AUDIO_PLAY);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			setChangeAudioState(ChangeAudioFunction.AUDIO_PLAY);
			e.printStackTrace();
		} catch (SecurityException e) {
			setChangeAudioState(ChangeAudioFunction.AUDIO_PLAY);
			e.printStackTrace();
		}
	}

	/**
	 * <strong></strong> Audio stop play back
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void AudioRecordStopMethod() {
		// Stops whichever device the current state says is running, then always leaves the state
		// at AUDIO_PLAY so the button offers playback next.
		String messagePrompt = null;
		// Only RECORD_STOP and AUDIO_STOP do work here; in any other state nothing is stopped and
		// messagePrompt stays null.
		switch (getChangeAudioState()) {
		case RECORD_STOP:
			if (myAudioRecorder != null) {
				messagePrompt = "Audio recorded successfully.";
				playKeyClick();
				audio_record.setImageResource(R.drawable.ic_av_record_play);
				myAudioRecorder.stop();
				myAudioRecorder.release();
				myAudioRecorder = null;
			}
			break;
		case AUDIO_STOP:
			if (mediaPlayer != null) {
				messagePrompt = "Audio played successfully.";
				playKeyClick();
				audio_record.setImageResource(R.drawable.ic_av_record_play);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			break;
		}
		Toast.makeText(NoteActivity.this, messagePrompt, Toast.LENGTH_SHORT).show(); 
		// Runs for every state, so stopping either the recorder or the player leads to the play
		// step.
		setChangeAudioState(ChangeAudioFunction.AUDIO_PLAY);
	}

	/**
	 * <strong></strong> Audio button image view setup
	 * 
	 * @param NULL
	 * @return View - iview
	 */
	@Override
	public View makeView() {
		// Called by the ImageSwitcher through setFactory to create the image views it fades
		// between; each fills the switcher and keeps its aspect ratio.
		ImageView iView = new ImageView(this);
		iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iView.setLayoutParams(new ImageSwitcher.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return iView;
	}

	/**
	 * <strong></strong> Store audio record file name for retrieve later
	 * 
	 * @param String
	 *            - currentFileName
	 *            </p>
	 * @return void - nothing
	 */
	public void setCurrentFileName(String currentFileName) {
		this.currentFileName = currentFileName;
	}

	/**
	 * <strong></strong> Get audio record file name
	 * 
	 * @param none
	 *            argument
	 *            </p>
	 * @return String - currentFileName
	 */
	public String getCurrentFileName() {
		return currentFileName;
	}

	/**
	 * set audio file duration
	 * @param currentFileDuration
	 */
	public void setCurrentFileDuration(String currentFileDuration) {
		this.currentFileDuration = currentFileDuration;
	}

	public String getCurrentFileDuration() {
		return currentFileDuration;
	}

	/**
	 * <strong></strong> Initialize audio function
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void initAudioFunction() {
		// create directory if it is not exists
		String path = "/ShweAudioRecords";
		// Recordings go into the ShweAudioRecords folder at the root of external storage; mkdir
		// makes only that one level.
		File folder = new File(Environment.getExternalStorageDirectory() + path);
		if (!folder.exists())
			folder.mkdir();
		// A new random name for each take keeps stored recordings from being overwritten by the
		// next recording.
		outputFile = folder.getAbsolutePath() + "/" + methodsCollection.CreateRandomFileName() + ".3gp";
		setCurrentFileName(outputFile);
		// MediaRecorder needs its source, then its output format, before the output file and
		// encoder are set; prepare and start happen later in audioFunctionControl.
		myAudioRecorder = new MediaRecorder();
		myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myAudioRecorder.setOutputFile(outputFile);
		// AMR wideband audio inside a 3GP container, matching the .3gp extension given above.
		myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
		captionDuration.setText("00:00");
	}

	/**
	 * <strong></strong> Audio seek bar updating
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void seekUpdating() {
		// Reschedules itself every 1000 ms while a player exists; once the player is released and
		// nulled, the loop ends and the bar is emptied.
		if (mediaPlayer != null) {
			seek_bar.setProgress(mediaPlayer.getCurrentPosition());
			seekHandler.postDelayed(seekThread, 1000);
		} else
			seek_bar.setMax(0);
	}

	/**
	 * <strong></strong> Audio seek thread for running time
	 * 
	 * @param NULL
	 * @return NULL
	 */
	Runnable seekThread = new Runnable() {
		@Override
		public void run() {
			seekUpdating();
		}
	};

	// ===================================================================
	// Search function
	// ===================================================================
	/**
	 * <strong></strong> Search word in note data
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void searchWordMethod() throws NullPointerException {
		// The shared match list is cleared first so matches from an earlier search do not mix with
		// the new ones.
		methodsCollection.ClearArrayList();
		methodsCollection.SplitWord(String.valueOf(noteData.getText()), String.valueOf(noteSearch.getText()));
		// A non-empty list selects its first match and resets navigation to index 0, with the
		// count holding the last index.
		setHighlightPositionArrayList(methodsCollection.getHighlightPositionArrayList());
		if (getHighlightPositionArrayList().size() > 0) {
			HighlightPosition highlightPosition = getHighlightPositionArrayList().get(0);
			setCurrentPosition(0);
			// For example, five matches set the count to 4, so FindNextWord can step down through
			// indices 0 to 4.
			setSearchWordCount(highlightPositionArrayList.size() - 1);
			noteData.requestFocus();
			noteData.setSelection(highlightPosition.getStartPoint(), highlightPosition.getEndPoint());
		} else {
			Editable editable = noteData.getText();
			CustomToastShow(String.valueOf(noteSearch.getText()));
			// With no match the cursor moves to the end of the text and the old highlight list is
			// replaced by the empty one, so up and down have no match left to step to.
			setCurrentPosition(0);
			setSearchWordCount(0);
			Selection.setSelection(editable, editable.length());
		}
	}

	/**
	 * <strong></strong> Custom toast show method from toast_layout xml layout
	 * 
	 * @param message
	 *            - String type
	 * @return NULL
	 */
	public void CustomToastShow(String message) {
		LayoutInflater inflater = getLayoutInflater();
		// The toast layout is inflated with the root looked up in this activity's views; the text
		// is wrapped in curly quotes and followed by DEFAULT_CUSTOM_MESSAGE.
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.toast_layout_root));
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setTypeface(Typeface.createFromAsset(getAssets(), CUSTOM_FONT));
		text.setText("\u201c" + message + "\u201d" + DEFAULT_CUSTOM_MESSAGE);
		Toast toast = new Toast(this);
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * <strong></strong> Send total searched word count
	 * 
	 * @param searchWord
	 *            <i>{Integer}</i> - get word count
	 * @return NULL
	 */
	public void setSearchWordCount(int searchWord) {
		searchWordCount = searchWord;
	}

	/**
	 * <strong></strong> Get total searched word count
	 * 
	 * @param NULL
	 * @return integer - searchWordCount
	 */
	public int getSearchWordCount() {
		return searchWordCount;
	}

	/**
	 * <strong></strong> Navigate up and down searched words
	 * 
	 * @param noteEditText
	 *            <i>EditText</i> - note EditText
	 * @return NULL
	 */
	public void FindNextWord(EditText noteEditText, char upOrdown) {
		// Steps one match up or down from currentPosition and selects its range in the editor; the
		// case of upOrdown is ignored.
		int currentPos = getCurrentPosition();
		switch (Character.toUpperCase(upOrdown)) {
		case 'D':
			// With three matches the count is 2, so 'D' moves from 0 to 1 to 2 and then stops at
			// 2.
			if (currentPos < getSearchWordCount()) {
				noteEditText.setSelection(getHighlightPositionArrayList().get(currentPos + 1).getStartPoint(), getHighlightPositionArrayList().get(currentPos + 1).getEndPoint());
				setCurrentPosition(currentPos + 1);
			}
			// falls through to request focus
		default:
			noteEditText.requestFocus();
			break;
		case 'U':
			// 'U' stops at index 0; unlike 'D' it does not request focus again.
			if (currentPos > 0) {
				noteEditText.setSelection(getHighlightPositionArrayList().get(currentPos - 1).getStartPoint(), getHighlightPositionArrayList().get(currentPos - 1).getEndPoint());
				setCurrentPosition(currentPos - 1);
			}
			break;
		}

	}

	/**
	 * <strong></strong> Set current position
	 * 
	 * @param currentPosition
	 *            <i>{Integer}</i> - to get current position
	 * @return NULL
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * <strong></strong> Get current position
	 * 
	 * @param NULL
	 * @return integer - currentPosition
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * <strong></strong> Passing argument of high light word position
	 * 
	 * @param highlightPositions
	 *            TYpe <i>{ArrayList<HighlightPosition>}</i> - highlight list </p>
	 * @return void - nothing
	 */
	public void setHighlightPositionArrayList(ArrayList<HighlightPosition> highlightPositions) {
		highlightPositionArrayList = highlightPositions;
	}

	/**
	 * <strong></strong> Retrive argument of high light word position
	 * 
	 * @param none
	 *            argument
	 *            </p>
	 * @return ArrayList<HighlightPosition> - an arraylist of HighLightPosition
	 */
	public ArrayList<HighlightPosition> getHighlightPositionArrayList() {
		return highlightPositionArrayList;
	}

	/******************************************************************************************
	 ********************************** Keyboard related ***************************************
	 ********************************************************************************************/
	/**
	 * <strong></strong> Play Click sound for key click
	 * 
	 * @param NULL
	 * @return NULL
	 */
	private void playKeyClick() {
		// Play click sound
		if (mAudioManager == null)
			mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Plays the system key-click effect at full relative volume; it is used for both keyboard
		// presses and audio button taps.
		mAudioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 1.0f);
	}

	// ===================================================================
	// ActionBar Menu
	// ===================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.note_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean completed = true;
		int id = item.getItemId();
		switch (id) {
		case R.id.action_audio:
			hideShowMasterLayout('a');
			break;
		case R.id.action_search:
			hideShowMasterLayout('s');
			break;
		case R.id.action_save:
			saveNewNote();
			break;
		case android.R.id.home:
			// Leaving by the up arrow deletes the file prepared for recording, so a take that was
			// never stored does not stay on storage.
			deleteAudioFile(outputFile);
			NavUtils.navigateUpTo(this, new Intent(this, MainActivity.class));
			break;
		default:
			completed = super.onOptionsItemSelected(item);	
		}
		return completed;
	}

	/**
	 * <strong></strong> delete audio file when save is cancel
	 * 
	 * @param path
	 */
	public void deleteAudioFile(String path) {
		// outputFile is never a stored audio row's file here: adding one prepares a new path first.
		if (outputFile != null) {
			File deleteFile = new File(path);
			deleteFile.delete();
		}
	}

	public void saveNewNote() {
		// Each empty field is filled with its hint and counts 1, so a total of 2 means both title
		// and note were empty.
		int emptyAll = fillDefaultMyanmarTextInEmpty(noteTitle, DEFAULT_NOTE_TITLE_HINT, 1); 
		emptyAll += fillDefaultMyanmarTextInEmpty(noteData, DEFAULT_NOTE_HINT, 1);
		// With only one field empty, that field's hint text is saved as its value; for example an
		// empty title with body text is stored with the title hint.
		if (emptyAll != 2) {
			// A known id updates the row; otherwise a new row is inserted and its id is then
			// looked up by title so audio can be attached.
			if (getCurrentNoteId() != 0) {
				updateNotesMethod();
			} else {
				addNewNote();
				checkNoteData();
			}
			// AUDIO_PLAY means a recording has been stopped and is ready, so the screen stays open
			// and offers the add-audio button instead of closing.
			if (getChangeAudioState() == ChangeAudioFunction.AUDIO_PLAY) {
				imageButtonAddNewAudio.setVisibility(View.VISIBLE);
				Toast.makeText(NoteActivity.this, "Ready to save audio record.", Toast.LENGTH_SHORT).show(); 
			} else {
				finish();
			}
		} else if (getChangeAudioState() == ChangeAudioFunction.AUDIO_PLAY) {
			// Both fields were just filled with their hints, so they are cleared back to empty
			// before the user is asked to type.
			noteTitle.setText("");
			noteData.setText("");
			Toast.makeText(this, "Type title and note to save the audio note.", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}

	/**
	 * <strong></strong>To initialized the empty myanmar edit text
	 * 
	 * @param {EditText}editText
	 * @param {String}myanmarText
	 *            </p>
	 * @return {integer} count -
	 */
	public int fillDefaultMyanmarTextInEmpty(EditText editText, String myanmarText, int defaultType) {
		// Type 1 fills an empty editor with the given text and returns 1; type 2 loads stored
		// text, leaving the editor empty when the text matches a hint; other types do nothing and
		// return 0.
		int count = 0;
		switch (defaultType) {
		case 1:
			// matches("") tests for an empty string, so only a fully empty field is filled.
			if (String.valueOf(editText.getText()).matches("")) {
				editText.setText(myanmarText);
				count = 1;
			}
			break;
		case 2:
			// String.matches treats each hint as a regular expression and needs the whole text to
			// match it; a null text makes it throw NullPointerException.
			if (myanmarText.matches(DEFAULT_NOTE_TITLE_HINT) || myanmarText.matches(DEFAULT_NOTE_HINT)) {
				editText.setText("");
				editText.requestFocus();
			} else {
				editText.setText(myanmarText);
			}
			break;
		}
		return count;
	}

	/**
	 * <strong></strong> Hide and show main layer
	 * 
	 * @param layoutKey
	 */
	public void hideShowMasterLayout(char layoutKey) {
		// Search and audio panels never stay open together: opening or closing one also closes the
		// other, and 'B' closes both while leaving the status bar alone.
		switch (Character.toUpperCase(layoutKey)) {
		case 'S':
			// A true flag means the panel is detached, so it is added and the flag turned false;
			// adding a view that is already attached would throw, which these flags prevent.
			if (searchActivated) {
				mainLayer.addView(searchLayer);
				noteSearch.requestFocus();
				searchActivated = false;
			} else {
				mainLayer.removeView(searchLayer);
				searchActivated = true;
			}
			if (!audioActivated) {
				mainLayer.removeView(audioLayer);
				audioActivated = true;
			}
			break;
		case 'A':
			if (audioActivated) {
				mainLayer.addView(audioLayer);
				audioActivated = false;
			} else {
				mainLayer.removeView(audioLayer);
				audioActivated = true;
			}
			if (!searchActivated) {
				mainLayer.removeView(searchLayer);
				searchActivated = true;
			}
			break;
		case 'N':
			if (noteStatusActivated) {
				mainLayer.addView(noteStatusBarLayer);
				noteStatusActivated = false;
			} else {
				mainLayer.removeView(noteStatusBarLayer);
				noteStatusActivated = true;
			}
			break;
		// 'B' is sent by onBackPressed so the back key first closes any open panel before it hides
		// the keyboard.
		case 'B':
			if (!audioActivated) {
				mainLayer.removeView(audioLayer);
				audioActivated = true;
			}
			if (!searchActivated) {
				mainLayer.removeView(searchLayer);
				searchActivated = true;
			}
			break;
		}
	}

	/**
	 * <strong></strong> To update the note that was selected by user
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void updateNotesMethod() {
		noteDataSource = new NotesDataSource(this);
		// Keeps the existing id so the data source rewrites that row with the current title, text
		// and a fresh date.
		Notes updateNotes = new Notes();
		updateNotes.setNote_id(getCurrentNoteId());
		updateNotes.setTitle(String.valueOf(noteTitle.getText()));
		updateNotes.setNote(String.valueOf(noteData.getText()));
		// The date comes from the passed note's getCurrentDateTime, so each update stamps the row
		// with the current time.
		updateNotes.setNote_date(notes.getCurrentDateTime());
		noteDataSource.updateNotes(updateNotes);
	}

	/**
	 * <strong></strong> To add the note that is created by user
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void addNewNote() {
		// Initialize datasource
		noteDataSource = new NotesDataSource(this);
		// get/pass values from/to notes
		Notes newNotes = new Notes();
		// No id is set here; after insertion, checkNoteData finds the new row by its title.
		newNotes.setTitle(String.valueOf(noteTitle.getText()));
		newNotes.setNote(String.valueOf(noteData.getText()));
		newNotes.setNote_date(newNotes.getCurrentDateTime());
		
		noteDataSource.insertNotes(newNotes);
	}

	/**
	 * <strong></strong> Add new audio record file name to audio note data table
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void addNewAudioNote() {
		// Initialize datasource
		AudioNoteDataSource audioNoteDataSource = new AudioNoteDataSource(this);
		// The note's own id is stored on the audio row through setAudioNoteId, along with the
		// title typed in the audio panel, the file path and the duration found when the player was
		// prepared.
		AudioNotes audioNotes = new AudioNotes();
		audioNotes.setAudioNoteId(getCurrentNoteId());
		audioNotes.setAudioTitle(String.valueOf(audioTitle.getText()));
		audioNotes.setAudioFileName(getCurrentFileName());
		audioNotes.setAudioFileDuration(getCurrentFileDuration());
		// insert note data
		audioNoteDataSource.insertNotes(audioNotes);
		// The player used to preview this take is released, so a later play tap builds a new one
		// from outputFile.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * <strong></strong> Change keyboard using map key values
	 * 
	 * @param newKeyboard
	 * @return NULL
	 */
	public void changeKeyboard(ChangeKbd newKeyboard) {
		// Looks up a prebuilt keyboard in keyboardMap, shows it, and registers this activity again
		// as its listener so key events keep arriving in onKey.
		MyanmarKeyboard keyboard = keyboardMap.get(newKeyboard);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
	}

	/**
	 * <strong></strong> Show keyboard
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void showCustomKeyboard(View v) {
		// Shows the custom keyboard and, when a view is given, hides any system soft input opened
		// for that view's window.
		keyboardView.setVisibility(View.VISIBLE);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		if (v != null)
			((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * <strong></strong> Hide keyboard
	 * 
	 * @param NULL
	 * @return NULL
	 */
	public void hideCustomKeyboard() {
		// GONE removes the keyboard from layout, letting the editors take the freed space.
		keyboardView.setVisibility(View.GONE);
		keyboardView.setEnabled(false);
		keyboardView.setPreviewEnabled(true);
	}

	@Override
	public void onPress(int primaryCode) {
		playKeyClick();
	}

	@Override
	public void onRelease(int primaryCode) {
		vibrate();
	}

	/**
	 * <strong></strong> Vibration function on key click
	 * 
	 * @param NULL
	 * @return NULL
	 */
	private void vibrate() {
		// The vibrator service is fetched on first use and kept for later key releases.
		if (mVibrator == null) {
			mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		mVibrator.vibrate(mVibrateDuration);

	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		View focusCurrent = NoteActivity.this.getWindow().getCurrentFocus();
		// Keys are applied only when the focused view's exact class is ExtendEditText or
		// LineEditText; LineEditText extends ExtendEditText, so the cast below succeeds in both
		// cases.
		if (focusCurrent == null || (focusCurrent.getClass() != ExtendEditText.class && focusCurrent.getClass() != LineEditText.class)) {
			return;
		}
		ExtendEditText edittext = (ExtendEditText) focusCurrent;
		Editable editable = edittext.getText();
		// Edits use only the selection start, so a selected range is not replaced: a typed key is
		// inserted before it.
		int start = edittext.getSelectionStart();
		if (primaryCode == CodeCancel) {
			hideCustomKeyboard();
		} else if (primaryCode == CodeDelete) {
			// Deletes the single character before the cursor; at position 0 nothing happens.
			if (editable != null && start > 0)
				editable.delete(start - 1, start);
		} else if (primaryCode == CodeClear) {
			if (editable != null)
				editable.clear();
		} else if (primaryCode == CodeLeft) {
			// Left and right move the cursor by one character and stop at the start and at the
			// text length.
			if (start > 0)
				edittext.setSelection(start - 1);
		} else if (primaryCode == CodeRight) {
			if (start < edittext.length())
				edittext.setSelection(start + 1);
		} else if (primaryCode == CodeAllLeft) {
			edittext.setSelection(0);
		} else if (primaryCode == CodeAllRight) {
			edittext.setSelection(edittext.length());
		} else if (primaryCode == LatinKeyboardCodes) {
			changeKeyboard(ChangeKbd.LATIN);
		} else if (primaryCode == LatinKeyboardCodesShift) {
			changeKeyboard(ChangeKbd.LATIN_SHIFT);
		} else if (primaryCode == MyanmarKeyboardCodes) {
			changeKeyboard(ChangeKbd.MYANMAR);
		} else if (primaryCode == MyanmarShiftKeyCodes) {
			changeKeyboard(ChangeKbd.MYANMAR_SHIFT);
		} else if (primaryCode == KeyboardSymbolMyanmar) {
			changeKeyboard(ChangeKbd.KEYBOARD_SYMBOL_MYANMAR);
		} else if (primaryCode == KeyboardSymbolLatin) {
			changeKeyboard(ChangeKbd.KEYBOARD_SYMBOL_LATIN);
		} else if (primaryCode == KeyboardSymbolMyanmarShift) {
			changeKeyboard(ChangeKbd.KEYBOARD_SYMBOL_MYANMAR_SHIFT);
		} else if (primaryCode == KeyboardSymbolLatinShift) {
			changeKeyboard(ChangeKbd.KEYBOARD_SYMBOL_LATIN_SHIFT);
		} else if (primaryCode == MyanmarShiftKeyCodesHome) {
			changeKeyboard(ChangeKbd.LATIN);
		} else if (primaryCode == -130) {
			// this key code is ignored
		} else if (primaryCode == CodeEnter) {
			// Enter inserts the newline at the cursor, as ordinary characters are inserted.
			editable.insert(start, "\n");
		} else {
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	@Override
	public void onText(CharSequence charCode) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

	public boolean isCustomKeyboardVisible() {
		// Used by onBackPressed to decide whether back should close the keyboard side first.
		return keyboardView.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void onBackPressed() {
		// Back works in layers: with the keyboard shown it first closes an open panel, then hides
		// the keyboard; only when the keyboard is hidden does it leave the screen.
		if (isCustomKeyboardVisible()) {
			// A false flag means that panel is attached, so either open panel is closed before the
			// keyboard is hidden.
			if (!audioActivated || !searchActivated) {
				hideShowMasterLayout('b');
			} else {
				hideCustomKeyboard();
			}
		} else if (getCurrentNoteId() != 0 && getChangeAudioState() == ChangeAudioFunction.AUDIO_PLAY) {
			// Reached for a saved note whose recording is ready but not yet stored; the user
			// chooses whether to store it or drop the file.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Save Audio File?");
			alertDialogBuilder.setMessage("If you want to save and close this process, Click Yes.").setCancelable(false)
			.setPositiveButton(R.string.confirm_yes,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int id) {
						// Yes stores the current recording against the note id before closing.
						addNewAudioNote();
						finish();
					}
				  })
					.setNegativeButton(R.string.confirm_no,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							// No deletes the recorded file so it is not left on storage without a
							// row.
							deleteAudioFile(outputFile);
							finish();
					}
				});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} else {
			// In every other case the prepared file is deleted on exit, whether or not a recording
			// was made.
			deleteAudioFile(outputFile);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Leaving the note ends a recording or a playback that still runs, and their timers.
		timerHandler.removeCallbacks(updateTimerThread);
		seekHandler.removeCallbacks(seekThread);
		// The recorder and player may be mid-use or only prepared here; releasing them frees the
		// microphone and decoder when the screen goes away.
		if (myAudioRecorder != null)
			myAudioRecorder.release();
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}
	
	private void setTitleAndNotes() {
		try {
			// Type 2 loads the stored title and text, leaving an editor empty when the stored
			// value matches a hint, so the hint shows instead.
			fillDefaultMyanmarTextInEmpty(noteTitle, notes.getTitle(), 2);
			fillDefaultMyanmarTextInEmpty(noteData, notes.getNote(), 2);
			// A note with no date shows the current date and time from the parcel.
			if(notes.getNote_date() == null) {
				noteDate.setText(parcelableObjects.getCurrentDateAndTime());
			} else {
				noteDate.setText(notes.getNote_date());
			}
		} catch (NullPointerException e) {
			// A null title or note makes the hint match throw NullPointerException; the catch
			// still shows the current date, and any editor not yet filled keeps its hint.
			noteDate.setText(parcelableObjects.getCurrentDateAndTime());
		}
	}
	
	// ===================================================================
	// Private classes and enum
	// ===================================================================
	private Runnable updateTimerThread = new Runnable() {
		@Override
		public void run() {
			// Elapsed uptime is turned into minutes and seconds: for example 754,000 ms is 754 s,
			// giving 12 minutes and 34 seconds and the caption "12:34", while 65,000 ms gives
			// "01:05".
			long currentTime = SystemClock.uptimeMillis() - startTime;
			int seconds = (int) (currentTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			// Minutes below ten get a leading zero so the caption keeps the MM:SS form; from 100
			// minutes upward it grows to three digits.
			if (minutes < 10) {
				captionDuration.setText("0" + minutes + ":" + String.format("%02d", seconds));
			} else {
				captionDuration.setText(minutes + ":" + String.format("%02d", seconds));
			}
			// Re-posts itself with no delay, so the caption keeps updating until RECORD_STOP or
			// onDestroy removes the callback.
			timerHandler.postDelayed(this, 0);
		}
	};

	/**
	 * An editor that draws dashed ruled lines under its text lines, filling the view height even
	 * when there is little text.
	 */
	public static class LineEditText extends ExtendEditText {
		private Rect mRect;
		private Paint mPaint;

		public LineEditText(Context context, AttributeSet attrs) {	
			super(context, attrs);
			mRect = new Rect();
			mPaint = new Paint();
			int myColor = context.getResources().getColor(R.color.text_color);
			mPaint.setStyle(Paint.Style.STROKE);
			// The dash pattern draws 10 pixels and then leaves a 200 pixel gap along each line.
			mPaint.setPathEffect(new DashPathEffect(new float[] {10, 200}, 0));			
			mPaint.setColor(myColor);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int height = getHeight();
			int line_height = getLineHeight();
			// Lines are drawn for whichever is larger, the lines that fit the height or the lines
			// of text: height 600 with line height 50 gives 12, and a 15-line text gives 15.
			int count = height / line_height;

			if (getLineCount() > count)
				count = getLineCount();

			Rect r = mRect;
			Paint paint = mPaint;
			// getLineBounds fills r with the first line's bounds and returns its baseline; later
			// lines are placed by adding the line height.
			int baseline = getLineBounds(0, r);
			
			for (int i = 0; i < count; i++) {
				// Each rule sits 10 pixels below its baseline so it runs under the text and not
				// through it.
				canvas.drawLine(r.left, baseline + 10, r.right, baseline + 10, paint);
				baseline += getLineHeight();
			}

			// The lines are drawn before the superclass so the text is painted on top of them.
			super.onDraw(canvas);
		}
	}

	/**
	 * The steps of the single audio button, in the order RECORD, RECORD_STOP, AUDIO_PLAY,
	 * AUDIO_STOP; AUDIO_PLAY is also the state a finished recording waits in until it is stored.
	 */
	private enum ChangeAudioFunction {
		RECORD, RECORD_STOP, AUDIO_PLAY, AUDIO_STOP
	}

	/**
	 * Keys of keyboardMap; each key-switch code in onKey picks one of these values.
	 */
	private enum ChangeKbd {
		MYANMAR, LATIN, MYANMAR_SHIFT, LATIN_SHIFT, KEYBOARD_SYMBOL_MYANMAR, KEYBOARD_SYMBOL_LATIN, KEYBOARD_SYMBOL_MYANMAR_SHIFT, KEYBOARD_SYMBOL_LATIN_SHIFT
	}
}
