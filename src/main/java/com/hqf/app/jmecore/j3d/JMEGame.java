/*
 * simpleInitApp reads the model from JME3DCore, finds assets in the model folder, builds six
 * static walls around the box and drops model.getCount() copies of the loaded mesh, each a dynamic
 * rigid body sharing one collision shape, with textures dealt out in turn. onSensorChanged changes
 * gravity by queueing onto the game thread.
 */
package com.hqf.app.jmecore.j3d;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.utils.file.FileUtils;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AppState;
import com.jme3.asset.plugins.FileLocator;
import com.jme3.bullet.BulletAppState;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.bullet.collision.shapes.BoxCollisionShape;
import com.jme3.bullet.collision.shapes.CollisionShape;
import com.jme3.bullet.control.RigidBodyControl;
import com.jme3.bullet.objects.PhysicsRigidBody;
import com.jme3.bullet.util.CollisionShapeFactory;
import com.jme3.material.Material;
import com.jme3.math.Vector3f;
import com.jme3.scene.Spatial;

/**
 * The 3D gravity scene: count bodies of the model JME3DCore holds, read with their textures from
 * the model folder (model_<id>_obj.obj, model_<id>_cz.jpg or model_<id>_cz_<n>.jpg), inside a
 * closed box under jBullet physics. The accelerometer reading, in the screen's axes, is the
 * gravity the bodies fall along.
 */
public class JMEGame extends SimpleApplication {
    /** Half sizes of the closed box the bodies fall in. */
    private static final Vector3f BOX = new Vector3f(3f, 5f, 2f);
    private PhysicsSpace space;
    private boolean destroyed;

    public JMEGame() {
        // No default app states: no fly camera, debug keys or stats view are attached.
        super(new AppState[0]);
    }

    @Override
    public void simpleInitApp() {
        Model3dBean model = JME3DCore.getInstance().getModel3d();
        assetManager.registerLocator(FileUtils.getModel3DDir().getAbsolutePath(), FileLocator.class);
        BulletAppState bullet = new BulletAppState();
        stateManager.attach(bullet);
        space = bullet.getPhysicsSpace();
        for (int axis = 0; axis < 3; axis++) {
            for (int side = -1; side <= 1; side += 2) {
                Vector3f extent = BOX.clone();
                // Each wall is 1 unit thick and sits just outside the box on one axis: axis 1,
                // side -1 gives a slab with half extents 3 by 0.5 by 2 centred at y = -5.5. Mass 0
                // makes it static.
                extent.set(axis, 0.5f);
                Vector3f location = new Vector3f();
                location.set(axis, side * (BOX.get(axis) + 0.5f));
                PhysicsRigidBody wall = new PhysicsRigidBody(new BoxCollisionShape(extent), 0);
                wall.setPhysicsLocation(location);
                space.add(wall);
            }
        }
        String name = "model_" + model.getId();
        Spatial shape = assetManager.loadModel(name + "_obj.obj");
        int textures = model.getModelTextureCount();
        // At least one material, so a model reporting zero textures still loads the single
        // model_<id>_cz.jpg.
        Material[] materials = new Material[Math.max(textures, 1)];
        for (int i = 0; i < materials.length; i++) {
            materials[i] = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
            // With several textures the files are numbered from 0, so three textures read _cz_0 to
            // _cz_2; one or none read the unnumbered file.
            materials[i].setTexture("ColorMap", assetManager.loadTexture(textures > 1 ? name + "_cz_" + i + ".jpg" : name + "_cz.jpg"));
        }
        CollisionShape collision = CollisionShapeFactory.createDynamicMeshShape(shape);
        for (int i = 0; i < model.getCount(); i++) {
            Spatial body = shape.clone(false);
            body.setMaterial(materials[i % materials.length]);
            // Rows of three at x = -1.5, 0 and 1.5, starting 1 below the top and 1.5 lower per
            // row: the fifth body (i = 4) starts at (0, 2.5, 0).
            body.setLocalTranslation((i % 3 - 1) * 1.5f, BOX.y - 1 - (i / 3) * 1.5f, 0);
            body.addControl(new RigidBodyControl(collision, 1));
            rootNode.attachChild(body);
            space.add(body);
        }
    }

    /**
     * Stops the game. jME3 calls this too, on its own thread, as the game ends; the scene is
     * cleaned up once.
     */
    @Override
    public synchronized void destroy() {
        // stop runs on every call, but super.destroy only on the first; synchronized keeps the
        // main and game threads from both getting past the flag.
        stop();
        if (!destroyed) {
            destroyed = true;
            super.destroy();
        }
    }

    public void onSensorChanged(float x, float y, float z) {
        Vector3f gravity = new Vector3f(x, y, z);
        // The physics space belongs to the game thread, so the change runs there on its next
        // update. Each body is also given the gravity itself, and activate wakes bodies at rest so
        // they start moving.
        enqueue(() -> {
            space.setGravity(gravity);
            for (PhysicsRigidBody body : space.getRigidBodyList()) {
                body.setGravity(gravity);
                body.activate();
            }
        });
    }
}
