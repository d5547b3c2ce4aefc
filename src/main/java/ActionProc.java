/**
 * Callback that gates register on their input wires via addAction.
 */
public interface ActionProc {
    public void action ();
}
