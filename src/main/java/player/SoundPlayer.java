/*
 * Wraps one MMAPI Player built from a bundled resource so the game can fire short sounds. The
 * constructor loads the clip once and registers this object as the player's listener. play starts
 * the clip only from the REALIZED or PREFETCHED state, and reset rewinds and stops a running clip.
 * Playback needs two flags: enabled, which toggleEnabled flips for the user, and deviceAvailable.
 * playerUpdate clears both flags when the audio device is lost and sets both when it returns.
 */
package player;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/*
 * Handles the Audio of the MIDlet.
 * Plays a bundled resource through the MMAPI.
 */

public class SoundPlayer implements PlayerListener {	//Media Player
	private Player player;
	private VolumeControl volumeControl;

	private String resourceName;
	private String mimeType;
	public boolean enabled;
	private boolean deviceAvailable;


	public SoundPlayer(String resourceName, String mimeType) {
		this.resourceName = resourceName;
		this.mimeType = mimeType;
		InputStream input = getClass().getResourceAsStream(this.resourceName);
		try {
			player = Manager.createPlayer(input, this.mimeType);
			
			if(player != null) {
				// Realizing and prefetching here acquires the media resources up front, so the
				// first play call does not wait for loading. If creation fails, player stays null
				// and play and reset do nothing.
				player.realize();
				player.prefetch();
				player.setLoopCount(1); //default loop count
			}
		}
		catch(Exception e) {
		}
		
		if(player != null) {
			player.addPlayerListener(this);
		}
		
		try {
			volumeControl = (VolumeControl)player.getControl("VolumeControl");
		} catch(Exception e) {
		}
		
		enabled = true;
		deviceAvailable = true;
	}

	
	public int setVolume(int level) {
		try {
			// Returns the level MMAPI actually applied, which setLevel clamps to 0–100. Without a
			// volume control the call throws, and 0 is returned.
			return volumeControl.setLevel(level);
		}
		catch(Exception e) {}
		return 0;
	}
	
	public void reset() {
		if(player != null) {
			if(player.getState() == Player.STARTED) {
				try {
					// Rewinding before stopping leaves the clip at position zero, so the next play
					// starts it from the beginning. If rewinding throws, the fallback still stops
					// the clip.
					player.setMediaTime(0);
					player.stop();
				} catch (Exception e) {
					try {
						player.stop();
					}
					catch(Exception ex) {}
				}
			}
		}
	}
	
	public void restart(int volume) {
		try {
			reset();
			play();
		} catch(Exception e) {
		}
	}
	
	public void toggleEnabled() {
		reset();
		enabled = !enabled;
	}
	
	public void play() {
		if(player != null && enabled && deviceAvailable) {
			try {			
				if(player.getState() == Player.PREFETCHED || player.getState() == Player.REALIZED) {
					player.start();
				}
			}
			catch (MediaException me) {}
		}
	}
	
	public void playerUpdate(Player player, String event, Object eventData) {		 	
		if(event == PlayerListener.DEVICE_UNAVAILABLE) {
			enabled = false;
			deviceAvailable = false;
		}
		else if(event == PlayerListener.DEVICE_AVAILABLE) {
			enabled = true;
			deviceAvailable = true;
		}
	}
}
