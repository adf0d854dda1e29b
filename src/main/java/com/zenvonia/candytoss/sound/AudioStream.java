package com.zenvonia.candytoss.sound;

/**
 * A class so we can encapsulate each sound file playing and manage it more
 * easily. Has basic pause/resume/stop methods and allows for loops. <br>
 * 
 */
public class AudioStream{
    // Stream ID returned by SoundPool when this sound started playing
    private int id;
    
    // Whether it is a continuous loop or not
    private boolean continuous;
    
    // Current volume to play at
    private float volume;
    
    // Playback rate, from 0.5 to 2.0
    private float rate;
    
    // Whether or not this track is currently paused
    private boolean paused;
    
    /**
     * Create a new AudioStream for the given stream id. 
     * 
     * @param id of the sound this stream is playing. 
     * Should never be 0, because that indicates an error occurred
     * when attempting to play it.
     */
    public AudioStream(int id, boolean continuous, float volume) {
        // id must be nonzero. 0 is what SoundPool.play returns when a stream fails to start.
        this.id = id;
        this.continuous = continuous;
        this.volume = volume;
        // Net effect is no change
        rate = 1f;
    }
    
    /**
     * Check if it was paused
     * @return True if paused, false otherwise.
     */
    public boolean isPaused() {
    	return paused;
    }
    
    /**
     * Returns the internal ID of this stream, which is used as a handle/reference
     * when controlling the stream through the SoundPool.
     * @return the ID of this stream.
     */
    public int getId(){
        return id;
    }

    /**
     * Pause the sound. Can be resumed with resume().
     */
    public void pause() {
        // The flag records the request, whatever the pool does with it.
        paused = true;
        RokonAudio.singleton.getSoundPool().pause(id);
    }

    /**
     * Resume the sound after pausing.
     */
    public void resume() {
        paused = false;
        RokonAudio.singleton.getSoundPool().resume(id);
    }

    /**
     * Stop the sound playing. A stopped stream cannot be resumed.
     */
    public void stop(){
        // paused is left unchanged here.
        RokonAudio.singleton.getSoundPool().stop(id);
    }

    /**
     * Set the sound to continuously loop, or set it back to only playing once.
     * 
     * @param continuous
     */
    public void setContinuous(boolean continuous) {
    	if (continuous) {
            // In SoundPool, a loop count of -1 repeats forever and 0 plays once.
            RokonAudio.singleton.getSoundPool().setLoop(this.id, -1);
    	} else {
            RokonAudio.singleton.getSoundPool().setLoop(this.id, 0);
    	}
        this.continuous = continuous;
    }

    /**
     * Check if this sound is looping all the time.
     * @return True if this is a continuous track, false otherwise.
     */
    public boolean isContinuous(){
        return continuous;
    }
    
    /**
     * Manually set the volume for this sound while it plays. 
     * This lets an individual sound play at a different volume than the
     * overall volume setting.
     * @param volume the volume for this stream.
     */
    public void setVolume(float volume){
    	this.volume = volume;
    	// The same value goes to both left and right channels.
    	RokonAudio.singleton.getSoundPool().setVolume(id, volume, volume);
    }

    public float getVolume(){
        return volume;
    }

    /**
     * Set the playback rate for this stream, eg, speed up or slow down the playback of the track.
     * @param rate value from 0.5 to 2.0, where 1.0 is normal playback speed.
     */
    public void setRate(float rate){
    	this.rate = rate;
    	// The field keeps the value as given. The pool applies it to the stream.
    	RokonAudio.singleton.getSoundPool().setRate(id, rate);
    }
    
    public float getRate(){
        return rate;
    }
}
