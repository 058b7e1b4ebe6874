import hob.jpkey.Jd_prod_key;
import hob.jpkey2.JTRelValid;
import hob.jpkey2.hlrelv4;

/**
 * How another program uses the library: shows the key dialog for a release file, then checks
 * the file for a product as that program would at its start.
 * Usage: java -cp target/jpkey-1.0.jar example/KeyCheck.java RELEASE_FILE PRODUCT_ID
 */
public class KeyCheck {
	public static void main(String[] args) {
		Jd_prod_key dialog = new Jd_prod_key(args[0]);
		dialog.setModal(true);
		dialog.setVisible(true);

		hlrelv4.ds_file_content content = new hlrelv4.ds_file_content();
		int read = hlrelv4.m_read_licensing_file(args[0], content);
		if (read != 0) {
			System.out.println("Release file could not be read: " + read);
			System.exit(1);
		}
		String[] out = new String[2];
		int state = JTRelValid.m_validate(Integer.parseInt(args[1]), content, false, 0, out);
		System.out.println("state " + state + "\n" + out[0] + "\n" + out[1]);
		System.exit(0);
	}
}
