/*
 * Runs a Model as a timed animation task. init zeroes the clock and initialises the model. Each
 * step advances the clock, stops once a positive duration is exceeded, then has every module
 * process and release its port events.
 */
package com.belmeza.des3d;

import com.belmeza.animation.AnimationTask;

public class Experiment implements AnimationTask {
    
    private double duration;
    private double elapsedTime;

    private Model model;

    public Experiment() {

    }

    @Override
    public void init() {
        elapsedTime = 0;
        if (model != null) {
            model.init(this);
        }
    }

    public double getClock() {
        return this.elapsedTime;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(double elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
    
        @Override
    public boolean step(double time) {
        elapsedTime += time;

        if (duration > 0 && elapsedTime > duration) {
            return false;
        }

        if (model != null) {
            model.process(time, this);
            model.releaseEvents();
        }

        return true;
    }

    @Override
    public void runEndAction() {
       System.out.println("Experiment finished");
    }
}
