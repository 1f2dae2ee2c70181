/*
 * Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves:
 * what a PrettyDialog button calls when it is clicked.
 */
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
