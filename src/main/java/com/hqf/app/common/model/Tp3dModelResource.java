/*
 * A Serializable bean for one resource and, for effects, the numbers a particle emitter needs. It
 * is only getters and setters with no checks, so any value, negative or out of order, passes
 * through unchanged. Primitive settings read 0 or false when a payload leaves them out, while id,
 * width and height are boxed and stay null.
 */
package com.hqf.app.common.model;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

/**
 * One file of a model: type 1 the model file, 2 the background, 3 a texture or element picture
 * (url to download, image to show). localUrl is where it was saved and choose whether the user
 * picked it. An effect also carries its particle settings; packageInfo marks an installed app
 * used as an element and is never serialized.
 */
public class Tp3dModelResource implements Serializable {
    private Integer id;
    private int type;
    private String url;
    private String image;
    private String localUrl;
    /**
     * choose is set per instance on the device, so two copies of one resource can disagree about
     * whether it is picked; it starts false.
     */
    private boolean choose;
    /**
     * width and height are boxed, so an absent size stays null rather than 0; check before
     * unboxing them into arithmetic.
     */
    private Integer width;
    private Integer height;
    /**
     * The settings below come in min and max pairs for scale, speed, rotation speed and angle.
     * Nothing here enforces that min is not above max, so an emitter drawing between them relies
     * on the sender.
     */
    private int maxParticles;
    /**
     * timeToLive and milisecondsBeforeEnd are long, so they can hold values beyond the int range
     * that emittingTime is limited to.
     */
    private long timeToLive;
    private float minScale;
    private float maxScale;
    private float speedMin;
    private float speedMax;
    private float acceleration;
    private int angle;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long milisecondsBeforeEnd;
    private int minAngle;
    private int maxAngle;
    private int emittingTime;
    /**
     * Because it is transient, packageInfo is dropped by Java serialization and comes back null in
     * a deserialized copy. Gson also skips transient fields by default, so it must be set again
     * wherever a copy is rebuilt.
     */
    private transient ApplicationInfo packageInfo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public int getMaxParticles() {
        return maxParticles;
    }

    public void setMaxParticles(int maxParticles) {
        this.maxParticles = maxParticles;
    }

    public long getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(long timeToLive) {
        this.timeToLive = timeToLive;
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getSpeedMin() {
        return speedMin;
    }

    public void setSpeedMin(float speedMin) {
        this.speedMin = speedMin;
    }

    public float getSpeedMax() {
        return speedMax;
    }

    public void setSpeedMax(float speedMax) {
        this.speedMax = speedMax;
    }

    public float getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public float getMinRotationSpeed() {
        return minRotationSpeed;
    }

    public void setMinRotationSpeed(float minRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
    }

    public float getMaxRotationSpeed() {
        return maxRotationSpeed;
    }

    public void setMaxRotationSpeed(float maxRotationSpeed) {
        this.maxRotationSpeed = maxRotationSpeed;
    }

    public long getMilisecondsBeforeEnd() {
        return milisecondsBeforeEnd;
    }

    public void setMilisecondsBeforeEnd(long milisecondsBeforeEnd) {
        this.milisecondsBeforeEnd = milisecondsBeforeEnd;
    }

    public int getMinAngle() {
        return minAngle;
    }

    public void setMinAngle(int minAngle) {
        this.minAngle = minAngle;
    }

    public int getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
    }

    public int getEmittingTime() {
        return emittingTime;
    }

    public void setEmittingTime(int emittingTime) {
        this.emittingTime = emittingTime;
    }

    /**
     * Null unless setPackageInfo was called on this very instance.
     */
    public ApplicationInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(ApplicationInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
