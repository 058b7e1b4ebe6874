package hob.hlc.utilc;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Stand-in for the outside class hob.hlc.utilc.GridBagConstraintsHOBc: a plain
 * java.awt.GridBagConstraints; the constants come from there.
 */
@SuppressWarnings("serial")
public class GridBagConstraintsHOBc extends GridBagConstraints {
	public GridBagConstraintsHOBc(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
			int anchor, int fill, Insets insets, int ipadx, int ipady) {
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
