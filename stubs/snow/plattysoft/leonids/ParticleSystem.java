/*
 * Stand-in for the snow build of the Leonids particle effects library, which no registry serves:
 * it keeps the calls that the screens make and draws nothing.
 */
package snow.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class ParticleSystem extends com.plattysoft.leonids.ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        super(activity, maxParticles, drawableResId, timeToLive);
    }

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive, int parentViewId) {
        super(activity, maxParticles, drawableResId, timeToLive);
    }

    public ParticleSystem setSpeedModuleAndAngleRange(float speedMin, float speedMax, int minAngle, int maxAngle) {
        return this;
    }

    public ParticleSystem setRotationSpeed(float rotationSpeed) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public void emit(View emitter, int particlesPerSecond) {
    }
}
