/*
 * Empty Fragment subclass that adds nothing to the base Fragment behaviour.
 */
package app.message;

import android.support.v4.app.Fragment;

public class PlaceholderFragment extends Fragment {

}
