/*
 * Plays audio on one background thread. Each play overload checks its input and passes a stream to
 * the next, and the last one wraps it in a PlayTask and queues it. Tasks run one at a time in
 * submission order, and each task closes the stream it was given. destroy stops the executor:
 * sounds already queued still finish, but the executor rejects later play calls.
 */
package com.utilities;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public class SimplePlayer 
{
    private SimplePlayer()
    {
        
    }
    /**
     * One thread makes sounds play back to back instead of overlapping; its non-daemon thread
     * keeps the JVM alive until destroy is called.
     */
    private static ExecutorService playSoundService = Executors.newFixedThreadPool(1); 
    
    public static void play(String filename)
    {
        // An empty name is refused before a File is built from it.
        if(filename == null || filename.equals("")){
            System.err.println("Wave file can not be empty!");
            return;
        }
        play(new File(filename));
    }
    
    public static void play(File soundFile){
        InputStream soundStream = null;
        try{
            // A null file prints as "null" in this message.
            if(soundFile == null || !soundFile.exists()){
                System.err.println("Wave file not found: " + soundFile);
                return;
            }
            soundStream = new FileInputStream(soundFile);
            // Once queued, the stream belongs to the task, which closes it after playing.
            play(soundStream);
        }catch (Exception e){
            e.printStackTrace();
            // A stream that was never queued has no task to close it.
            closeQuietly(soundStream);
        }
    }
    
    public static void play(InputStream soundStream){
        if(soundStream == null){
            System.err.println("sound file error!");
            return;
        }
        PlayTask task = new PlayTask(soundStream);
        playSoundService.execute(task);
    }
    
    public static void destroy(){
        playSoundService.shutdown();
    }

    private static class PlayTask implements Runnable{
        private InputStream soundStream;
        public PlayTask(InputStream soundStream){
            this.soundStream = soundStream;
        }
        
        @Override
        public void run() {
            SourceDataLine line = null;
            try{
                if(soundStream == null){
                    System.out.println("sound stream error");
                    return;
                }
                
                // Getting the audio input stream.
                // Reading the header needs mark/reset, which a FileInputStream lacks.
                AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new BufferedInputStream(soundStream)); 
                // Opening the audio output stream.
                AudioFormat audioFormat = audioInputStream.getFormat();
                // The line is requested for the exact format read from the stream header, so an
                // unsupported format fails here and falls to the catch.
                DataLine.Info info = new DataLine.Info(SourceDataLine.class,
                        audioFormat);
                line = (SourceDataLine) AudioSystem.getLine(info);
                line.open(audioFormat);
                // Looking up the stereo pan control; its value is left unchanged.
                if (line.isControlSupported(FloatControl.Type.PAN)) {
                    line.getControl(FloatControl.Type.PAN);
                } 
                // Starting the audio output stream.
                line.start();
                int nBytesRead = 0;
                // 128 * 1024 = 131072 bytes are copied per read.
                byte[] abData = new byte[128 * 1024];
                while (nBytesRead != -1) {
                    // A read of zero bytes writes nothing; the loop ends only when read returns
                    // -1.
                    nBytesRead = audioInputStream.read(abData, 0, abData.length);
                    if (nBytesRead >= 0) {
                        line.write(abData, 0, nBytesRead);
                    }
                } // while
                
                // Blocks until buffered audio has played, so closing the line next does not cut
                // off the end.
                line.drain();
            }catch (Exception e){
                e.printStackTrace();
            }finally{
                // Closed after a failure too.
                if(line != null){
                    line.close();
                }
                closeQuietly(soundStream);
            }
        }
    }
    /**
     * A failed close is only printed, never rethrown.
     */
    private static void closeQuietly(InputStream soundStream){
        try{
            if(soundStream != null){
                soundStream.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }
    public static void main(String[] args) {
        // A missing resource yields null, which play reports and ignores.
        InputStream in = SimplePlayer.class.getClassLoader().getResourceAsStream("resources/fuck.wav");
        SimplePlayer.play(in);
        // Called right after queuing; shutdown still lets the queued task play before the thread
        // ends.
        SimplePlayer.destroy();
    }
}
