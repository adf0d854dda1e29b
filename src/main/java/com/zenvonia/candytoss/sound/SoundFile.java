package com.zenvonia.candytoss.sound;

/**
 * Holds a sound loaded into the SoundPool and the last audio stream started
 * from it.
 *
 */
public class SoundFile{

    // Sample id of this SoundFile for SoundPool's reference
    private int id;

    // Used for storing return codes from SoundPool.play calls
    private int result;

    // The last stream started by play or playContinuous
    private AudioStream audioStream;

    /**
     * Creates a new SoundFile instance using the given SoundPool id, which is used to play this sound.
     * 
     * @param soundResourceId the SoundPool id to use.
     */
    public SoundFile(int soundResourceId) {
        this.id = soundResourceId;
    }

    /**
     * Gets the SoundPool id for this SoundFile. Used only for SoundPool's API's.
     * @return the id this sound was loaded with
     */
    public int getId(){
        return id;
    }

    /**
     * Plays a sound once at the master volume and at a rate of 1f.
     * <p>
     * Sound is played only if sound is not muted and the stream can be created successfully by SoundPool.
     * 
     * @return the AudioStream wrapper object used to manage this new stream, or null if the sound could not be
     * played.
     */
    public AudioStream play() {
        // mute is static and shared by every SoundFile. While it is set, nothing plays and null is
        // returned.
        if (RokonAudio.mute) {
            return null;
        } else {
            // Plays at master volume on both channels, priority 1, no repeats, rate 1. SoundPool
            // returns 0 on failure.
            result = RokonAudio.singleton.getSoundPool().play(id, RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 1, 0, 1f);
            if(result != 0){
                // Each play replaces the stored stream, so only the latest one is kept.
                audioStream = new AudioStream(result, false, RokonAudio.singleton.getMasterVolume());
                return audioStream;
            }else{
                return null;
            }
        }
    }

    /**
     * Plays a sound in a loop at the master volume and at a rate of 1f.
     * <p>
     * Sound is played only if sound is not muted and the stream can be created successfully by SoundPool.
     * 
     * @return the AudioStream wrapper object used to manage this new stream, or null if the sound could not be played.
     */
    public AudioStream playContinuous() {
        if (RokonAudio.mute) {
            return null;
        }else{
            // Priority 0 and loop count -1, so the stream repeats until stopped.
            final int result = RokonAudio.singleton.getSoundPool().play(id, RokonAudio.singleton.getMasterVolume(), RokonAudio.singleton.getMasterVolume(), 0, -1, 1f);
            if(result != 0){
                audioStream = new AudioStream(result, true, RokonAudio.singleton.getMasterVolume());
                return audioStream;
            }else{
                return null;
            }
        }
    }

    public void stop() {
        // The pool stops streams, not samples: the last stream started is stopped.
        if (audioStream != null)
            audioStream.stop();
    }

    /**
     * Unload the sound from the SoundPool.
     */
    public void unload() {
        // After unloading, play calls use an id the pool no longer holds.
        RokonAudio.singleton.getSoundPool().unload(id);
    }
}
