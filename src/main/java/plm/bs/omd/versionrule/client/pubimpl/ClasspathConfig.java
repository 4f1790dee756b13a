/*
 * Loads classpath.properties once, in a static block, and returns its values by key.
 */
package plm.bs.omd.versionrule.client.pubimpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

public class ClasspathConfig {
	private static PropertyResourceBundle resourceBundle = null;
	static{
		try{
			if (resourceBundle == null) {
				// The resource name is relative, so it is resolved against this class's package;
				// if the file is missing, the bundle stays null.
				InputStream ins = ClasspathConfig.class
				.getResourceAsStream("classpath.properties");
				if (ins != null) {
					try {
						resourceBundle = new PropertyResourceBundle(ins);
					} finally {
						ins.close();
					}
				}
			}
		}
		catch (IOException e){
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the key is absent or the bundle was never loaded, because
	 * getString then throws and the catch replaces the exception.
	 */
	public static String getProperty(String strKey){
		try {
			return resourceBundle.getString(strKey);
		} 
		catch (Exception e) {
			e.printStackTrace();
			return "";
		}	
	}
}
