/*
 * Turns a list of target poses into a time-sampled sequence of poses, moving in straight lines
 * while the orientation turns about a fixed axis. move splits the path into LinearStep pieces
 * between consecutive poses, starting from the subject's current absolute transform, and links the
 * kept pieces into a chain. It sizes each piece's duration and sample count, then fills the shared
 * targets array in path order. Speed and acceleration limits, time unit, time interval and the
 * base transform are inherited fields.
 */
package com.belmeza.s4driver;

import com.belmeza.matrix.W3Vector;
import com.belmeza.matrix.WAxisAngle;
import com.belmeza.matrix.WHMatrix;
import com.belmeza.matrix.WMathutil;
import com.belmeza.matrix.WRMatrix;
import com.belmeza.s4driver.trajectory.AWTrajectory;
import com.belmeza.s4driver.trajectory.WTrapezoidalTrajectory;
import com.belmeza.units.WTimeUnit;

import java.util.ArrayList;

public class WLinearMotionController extends AWMotionController {
  //aktualni resene path
  /** linearni useky planovane drahy
   */
  private ArrayList<LinearStep> steps = new ArrayList<>();

  public WLinearMotionController(IWControllable subject) {
    super(subject);
  }

  /**
   * Returns false with NULL_MOTION for an empty array. Otherwise it rebuilds steps and targets
   * from scratch. sp, ep, sR and eR can be reused because each iteration refills them before
   * LinearStep copies them.
   */
  public boolean move(WHMatrix[] m) {
    if (m.length == 0) {
      setErrorCode(WMotionErrorCode.NULL_MOTION);
      return false;
    }

    //cisteni
    steps.clear();

    //spocitat a normovat
    W3Vector sp = new W3Vector();
    W3Vector ep = new W3Vector();
    WRMatrix sR = new WRMatrix();
    WRMatrix eR = new WRMatrix();

    WHMatrix lastTransform = new WHMatrix();
    subject.getAbsoluteTransform(lastTransform);

    double s = 0;
    for (int i = 0; i < m.length; i++) {

      WHMatrix endTransform = m[i];

      lastTransform.getTranslation(sp);
      endTransform.getTranslation(ep);
      lastTransform.getRotationMatrix(sR);
      endTransform.getRotationMatrix(eR);

      LinearStep ls = new LinearStep(sp, ep, sR, eR);

      // Drops a pose that matches its predecessor in both position and angle, so it adds no
      // samples; prev and next link only kept steps.
      if (!(WMathutil.equalsZero(ls.length) && WMathutil.equalsZero(ls.axisAngle.w))) {
        ls.startDistance = s;
        s += ls.length;
        if (steps.size() > 0) {
          LinearStep last = steps.get(steps.size() - 1);
          ls.prev = last;
          last.next = ls;
        }
        steps.add(ls);
      }
      lastTransform = endTransform;
    }

    //2. plan - spocitat casove useky
    int totalN = 1; //1 - for start position
    for (LinearStep ii : steps) {
      ii.computeDuration();
      totalN += ii.sampleCount;
    }

    //spocitat matice P
    targets = new WHMatrix[totalN];
    //first matrix should be same as start position
    targets[0] = new WHMatrix();
    // Slot 0 holds the unmoved start pose, so totalN is one more than the summed sample counts.
    subject.getAbsoluteTransform(targets[0]);

    int startIdx = 1;
    for (LinearStep ii : steps) {
      ii.fillTargets(targets, startIdx);
      startIdx += ii.sampleCount;
    }

    //prevynasobit zakladni transformaci
    for (WHMatrix ii : targets) {
      // Runs after all steps are filled, so slot 0 is transformed too.
      ii.preMultiply(transform);
    }

    return true;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("");
    if (steps != null) {
      for (int i = 0; i < steps.size(); i++) {
        sb.append(steps.get(i).toString());
      }
    }
    return sb.toString();
  }

  /**
   * One straight segment: a unit direction and length for translation, plus the axis-angle
   * rotation relative to the start orientation.
   */
  private class LinearStep {

    LinearStep prev = null;
    LinearStep next = null;

    //vstupni parametry
    double startDistance = 0;
    double length = 0;
    W3Vector startPoint = new W3Vector();
    WRMatrix startRotation = new WRMatrix();
    W3Vector direction = new W3Vector();
    WAxisAngle axisAngle = new WAxisAngle(1, 0, 0, 0);

    //casove zavislosti
    AWTrajectory linearTrajectory;
    AWTrajectory rotationTrajectory;

    //duration
    long duration;
    int sampleCount;

    LinearStep(W3Vector pStart, W3Vector pEnd, WRMatrix startR, WRMatrix endR) {

      // Copied first because startR is transposed in place below, which overwrites the caller's
      // matrix.
      startRotation.setValues(startR);

      //position
      startPoint.setValues(pStart);
      if (!startPoint.equals(pEnd)) {
        direction.diff(pEnd, startPoint);
        length = direction.getNorm();
        direction.multiply(1.0 / length);
      }

      //rotation (np transpose = invert)
      startR.transpose();
      startR.postMultiply(endR); //relativni rotace mezi startem a koncem
      startR.getAxisAngle(axisAngle);

    }

    public void computeDuration() {

      //1. spocitat linearni trajektorii
      //trapezoid
      double t_acc = 1.0 / 3;
      double t_dec = 2.0 / 3;
      double t_linear = 0;
      double t_rotation = 0;
      if (!WMathutil.equalsZero(this.length)) {

        //jen pro zrychleni
        double t_start = 0;
        double t_stop = 1;
        // A neighbour that is missing or has zero length counts as a stop, and the step
        // accelerates or decelerates over a third of its time at that end. Otherwise it keeps
        // cruise speed there. A step alone in its chain, (1/3, 2/3), gets speed 1.5 and
        // acceleration 4.5. An interior step, (0, 1), gets speed 1 and acceleration 0.
        if (prev == null || WMathutil.equalsZero(prev.length)) {
          //pokud tohle je prvni krok
          t_start = t_acc;
        }

        if (next == null || WMathutil.equalsZero(next.length)) {
          //pokud tohle je posledni krok
          t_stop = t_dec;
        }

        linearTrajectory = new WTrapezoidalTrajectory(t_start, t_stop);

        //duration according to max speed
        double t_speed = (this.length * linearTrajectory.getMaxSpeed()) / speed;
        //duration ccording to max acceleration
        double t_acc_res = Math.sqrt(Math.abs((this.length * linearTrajectory.getMaxAcceleration()) / acceleration));

        // The larger time satisfies both limits. Example: length 0.3, speed 0.1 and max speed 1.5
        // give 4.5; acceleration 1 and max acceleration 4.5 give sqrt(1.35)≈1.16; 4.5 wins.
        t_linear = t_acc_res > t_speed ? t_acc_res : t_speed;
      }

      //2. uhlova trajektorie
      double angle = axisAngle.w;
      if (!WMathutil.equalsZero(angle)) {
        // Rotation always uses the default 1/3–2/3 trapezoid, whatever the neighbouring steps are.
        rotationTrajectory = new WTrapezoidalTrajectory();

        double t_state = (angle * rotationTrajectory.getMaxSpeed()) / rotSpeed;
        double t_angle = Math.sqrt(Math.abs((angle * rotationTrajectory.getMaxAcceleration()) / rotAcceleration));
        t_rotation = t_angle > t_state ? t_angle : t_state;
      }

      //3. vybrat delsi
      duration = (long) Math.ceil(getTimeScale() * (t_rotation > t_linear ? t_rotation : t_linear));

      //zajistit nasobek timestampu
      long timeStamp = getTimeInterval();
      // Rounds up to whole time intervals: 4500001 with interval 1000000 becomes 5000000, giving 5
      // samples. getTimeInterval must be nonzero or the modulo throws ArithmeticException.
      if (duration % timeStamp != 0) {
        duration = duration - (duration % timeStamp) + timeStamp;
      }

      sampleCount = (int) (duration / timeStamp);
    }

    /**
     * Writes sampleCount poses from ofsett on. The factor runs through interval/duration,
     * 2·interval/duration, up to exactly 1, so 5 samples give 0.2…1.0. The last sample is the
     * step's end pose.
     */
    void fillTargets(WHMatrix[] targets, int ofsett) {

      long timeStamp = getTimeInterval();

      WAxisAngle aa = new WAxisAngle(axisAngle.x, axisAngle.y, axisAngle.z, 0);
      WRMatrix rot = new WRMatrix();
      rot.setValues(startRotation);

      W3Vector pos = new W3Vector();
      pos.setValues(startPoint);

      double timeFactor;
      for (int j = 0; j < sampleCount; j++) {
        //cas relativne podle delky 0-1
        timeFactor = (((double) timeStamp) * (j + 1)) / duration;

        //rotace
        if (rotationTrajectory != null) {
          // Only the angle is scaled and the axis stays fixed; without a rotation trajectory, rot
          // stays a copy of startRotation.
          aa.w = axisAngle.w * rotationTrajectory.getValue(timeFactor);
          rot = new WRMatrix(aa);
          rot.preMultiply(startRotation);
        }

        if (linearTrajectory != null) {
          pos.setValues(direction);
          pos.multiply(length * linearTrajectory.getValue(timeFactor));
          pos.sum(startPoint);
        }

        targets[ofsett + j] = new WHMatrix(rot, pos);
      }
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder("LinearStep");
      sb.append("\n" + "s_low: ").append(startDistance);
      sb.append("\n" + "ds: ").append(length);
      sb.append("\n" + "P_start: ").append(startPoint);
      sb.append("\n" + "dP: ").append(direction);
      sb.append("\n" + "axisangle: ").append(axisAngle);

      return sb.toString();
    }
  }

  /**
   * Ratio of timeUnit's factor to WTimeUnit.ns's factor, applied to step times before rounding up.
   */
  private double getTimeScale() {
    return timeUnit.getFactor() / WTimeUnit.ns.getFactor();
  }
}
