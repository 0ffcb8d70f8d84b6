/*
 * One in-memory holder for the model to preview; sharedCore and getInstance return the same
 * object, and the value is kept only in memory, unlike JME3DLockCore's copy in the preferences.
 */
package com.hqf.app.jmecore.j3d;

import com.hqf.app.common.model.Model3dBean;

/**
 * Holds the model being previewed, in memory.
 */
public class JME3DCore {
    private static final JME3DCore CORE = new JME3DCore();

    private Model3dBean model3d;

    public static JME3DCore sharedCore() {
        return CORE;
    }

    public static JME3DCore getInstance() {
        return CORE;
    }

    public Model3dBean getModel3d() {
        return model3d;
    }

    public void setModel3d(Model3dBean model3d) {
        this.model3d = model3d;
    }
}
