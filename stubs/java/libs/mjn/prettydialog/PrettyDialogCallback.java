// Stand-in for mjn's PrettyDialog library, which no registry here serves: the click callback of a
// dialog button (or of the icon).
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
