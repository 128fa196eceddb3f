package screen.tasking.multi.window;

import java.io.Serializable;

/** One favourite app of the bar; Processs writes the list of them to appInfo.dat. */
public class Info implements Serializable {

	/**
	 * A fixed id keeps previously written appInfo.dat files readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	String AppLabel;
	String PackageName;
}
