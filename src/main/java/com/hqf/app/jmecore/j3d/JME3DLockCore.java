package com.hqf.app.jmecore.j3d;

import com.hqf.app.common.model.Model3dBean;

/**
 * TODO(issue 10): the lock-screen model, kept as JSON, and the locker service switch.
 */
public class JME3DLockCore {
    private static final JME3DLockCore CORE = new JME3DLockCore();
    private Model3dBean model3d;

    public static JME3DLockCore sharedCore() {
        return CORE;
    }

    public static JME3DLockCore getInstance() {
        return CORE;
    }

    public Model3dBean getModel3d() {
        return model3d;
    }

    public void setModel3d(Model3dBean model3d) {
        this.model3d = model3d;
    }

    public void setShowLockerService(boolean show) {
    }
}
