/*
 * Timer task that calls tick on the most recently constructed task's animator and ignores any
 * exception.
 */
import java.util.TimerTask;

public class RefreshTask extends TimerTask {
    private static Animator animator;
    public RefreshTask(Animator animator) {
        RefreshTask.animator = animator;
    }

    public void run() {
        try {
            animator.tick();
        }
        catch(Exception e) {

        }

    }

}
