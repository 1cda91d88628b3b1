/*
 * Exposes the package-qualified C2D_MESSAGE permission name as a string constant for code to
 * reference.
 */
package nine.caliberry.perfectbodyshapephotoeditor;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "nine.caliberry.perfectbodyshapephotoeditor.permission.C2D_MESSAGE";
    }
}
