package com.renrovio.space.ui;

import android.hardware.Camera;
import com.renrovio.space.AppTest;
import com.renrovio.space.R;
import com.renrovio.space.facecamera.CameraPreManager;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import static org.robolectric.Shadows.shadowOf;

public class TmpTface2Test extends AppTest {
    @Test
    public void dump() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        login(register("1", "13900000899", null, null, null));
        FaceLoginActivity face = start(FaceLoginActivity.class, new android.content.Intent().putExtra("faceType", 1));
        Camera c = frontCamera(face);
        Camera.Size s = c.getParameters().getPreviewSize();
        System.out.println("DUMP preview " + s.width + "x" + s.height + " camSize " + CameraPreManager.getInstance().getCameraSize().width + "x" + CameraPreManager.getInstance().getCameraSize().height + " rect " + ReflectionHelpers.getField(face, "rect") + " rot " + CameraPreManager.getInstance().calcCameraRotation(0));
    }
}
