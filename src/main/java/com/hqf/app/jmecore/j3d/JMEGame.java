package com.hqf.app.jmecore.j3d;

import com.jme3.app.SimpleApplication;

/**
 * TODO(issue 11): the 3D gravity scene.
 */
public class JMEGame extends SimpleApplication {

    @Override
    public void simpleInitApp() {
    }

    public void onSensorChanged(float x, float y, float z) {
    }
}
