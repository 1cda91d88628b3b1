/*
 * Single-method callback; implementers react in TouchUP, which takes and returns nothing.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

/**
 * Told when a touch on an editing handle ends.
 */
public interface NENICLRBYYR_TouchChangeListener {
    void TouchUP();
}
