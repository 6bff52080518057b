package testsupport;

import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The phone's microphone: Robolectric's recorder writes nothing, this one a few bytes of a clip. */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try {
            Files.write(Paths.get(getOutputPath()), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A'});
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
