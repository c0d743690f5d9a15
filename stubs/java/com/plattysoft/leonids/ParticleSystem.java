/*
 * Stand-in for the Leonids particle library (com.plattysoft.leonids), which the registries here do
 * not serve: emits image particles from an emitter view into a parent view, moving each by its
 * speed, angle and acceleration and turning it until its time to live is over.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
  private static final long FRAME_MS = 33;

  private final Activity activity;
  private final ViewGroup parent;
  private final int maxParticles;
  private final int drawableResId;
  private final long timeToLive;
  private final Random random = new Random();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<Particle> particles = new ArrayList<>();

  /** Speeds in pixels per millisecond, angles in degrees clockwise from the right. */
  private float speedMin, speedMax;
  private int angleMin, angleMax;
  /** Degrees per second. */
  private float rotationSpeed;
  /** Pixels per millisecond squared. */
  private float accelerationX, accelerationY;

  private static class Particle {
    ImageView view;
    long start;
    float x, y, speedX, speedY, rotation;
  }

  public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive,
      int parentViewId) {
    this.activity = activity;
    this.parent = (ViewGroup) activity.findViewById(parentViewId);
    this.maxParticles = maxParticles;
    this.drawableResId = drawableResId;
    this.timeToLive = timeToLive;
  }

  public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle,
      int maxAngle) {
    this.speedMin = speedMin;
    this.speedMax = speedMax;
    this.angleMin = minAngle;
    this.angleMax = maxAngle;
    return this;
  }

  public ParticleSystem setRotationSpeed(float rotationSpeed) {
    this.rotationSpeed = rotationSpeed;
    return this;
  }

  public ParticleSystem setAcceleration(float acceleration, int angle) {
    double radians = Math.toRadians(angle);
    accelerationX = (float) (acceleration * Math.cos(radians));
    accelerationY = (float) (acceleration * Math.sin(radians));
    return this;
  }

  /** Keeps emitting particlesPerSecond from the emitter's area until the activity finishes. */
  public void emit(final View emitter, final int particlesPerSecond) {
    final long startTime = SystemClock.uptimeMillis();
    handler.post(new Runnable() {
      long emitted;

      @Override
      public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
          return;
        }
        long now = SystemClock.uptimeMillis();
        long due = (now - startTime) * particlesPerSecond / 1000 + 1;
        for (; emitted < due; emitted++) {
          if (particles.size() < maxParticles) {
            addParticle(emitter, now);
          }
        }
        update(now);
        handler.postDelayed(this, FRAME_MS);
      }
    });
  }

  private void addParticle(View emitter, long now) {
    int[] parentLocation = new int[2];
    int[] emitterLocation = new int[2];
    parent.getLocationInWindow(parentLocation);
    emitter.getLocationInWindow(emitterLocation);
    Particle particle = new Particle();
    particle.start = now;
    particle.x = emitterLocation[0] - parentLocation[0] + random.nextFloat() * emitter.getWidth();
    particle.y = emitterLocation[1] - parentLocation[1] + random.nextFloat() * emitter.getHeight();
    float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
    double angle = Math.toRadians(angleMin + random.nextInt(angleMax - angleMin + 1));
    particle.speedX = (float) (speed * Math.cos(angle));
    particle.speedY = (float) (speed * Math.sin(angle));
    particle.rotation = random.nextInt(360);
    // Each particle is its own ImageView added to the parent, so the parent's child count grows
    // with live particles. The Leonids library instead draws all particles inside a single view
    // that it adds to the parent.
    particle.view = new ImageView(activity);
    particle.view.setImageResource(drawableResId);
    parent.addView(particle.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    particles.add(particle);
  }

  private void update(long now) {
    for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
      Particle particle = it.next();
      long t = now - particle.start;
      if (t > timeToLive) {
        parent.removeView(particle.view);
        it.remove();
        continue;
      }
      particle.view.setTranslationX(particle.x + particle.speedX * t + accelerationX * t * t / 2);
      particle.view.setTranslationY(particle.y + particle.speedY * t + accelerationY * t * t / 2);
      particle.view.setRotation(particle.rotation + rotationSpeed * t / 1000);
    }
  }
}
