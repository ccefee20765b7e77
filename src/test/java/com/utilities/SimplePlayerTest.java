/*
 * Checks that SimplePlayer.play ignores an empty name and a missing file, and plays a WAVE file
 * unchanged, by comparing target/played.raw with the tone it wrote. Earlier captures are deleted
 * first, so only this run is read.
 */
package com.utilities;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;

public class SimplePlayerTest 
{
    
    @Test
    public void playsWaveFilesAndSkipsEmptyOrMissingNames() throws Exception
    {
        byte[] tone = new byte[16000];
        for (int i = 0; i < tone.length; i += 2)
        {
            // Sample n = i/2 is 8000·sin(2π·110·n/8000), a 110 Hz tone inside the 16-bit range;
            // 16000 bytes are 8000 samples, one second.
            short sample = (short) (8000 * Math.sin(Math.PI * 110 * i / 8000.0));
            // Low byte first, matching the little-endian format written below.
            tone[i] = (byte) sample;
            tone[i + 1] = (byte) (sample >> 8);
        }
        File wave = new File("target/tone.wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), new AudioFormat(8000, 16, 1, true, false),
                tone.length / 2), AudioFileFormat.Type.WAVE, wave);
        // stubs/asound.conf, set for the test JVM, writes each sound played to a new target/played.raw* file.
        File target = new File("target");
        for (String name : target.list())
        {
            if (name.startsWith("played.raw"))
            {
                new File(target, name).delete();
            }
        }
        
        SimplePlayer.play("");
        SimplePlayer.play("target/missing.wav");
        SimplePlayer.play(wave.getPath());
        
        // The one worker plays in order, so anything the skipped names queued would take played.raw first.
        File played = new File("target/played.raw");
        // Polls every 100 ms for at most 100 rounds, about ten seconds, until the capture is as
        // long as the tone.
        for (int wait = 0; wait < 100 && played.length() < tone.length; wait++)
        {
            Thread.sleep(100);
        }
        assertArrayEquals(tone, Files.readAllBytes(played.toPath()));
    }
    
}
