package com.symbol.mxmf.csp.mxcommn;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class SymbolBrand
{

	/**
	 * Namespace class provides helpers to find packages, components and
	 * system properties by name pattern.
	 */
	public static class Namespace
	{

		/**
		 * getComponentName returns the component name for an application by 
		 * scanning the applications installed for first match.
		 * 
		 * The activity to use is obtained from the main activity of the application
		 * or as the given package name combined with the given activity name.
		 * 
		 * @param context to use
		 * @param packagePattern to search
		 * @return ComponentName or null if error/not found.
		 */
		public static ComponentName getComponentName(Context context, String packagePattern)
		{
			return getComponentName(context,packagePattern,null);
		}
		public static ComponentName getComponentName(Context context, String packagePattern, String activityName)
		{
			ComponentName componentName = null;
			
			if (packagePattern != null) {
	    		
				PackageManager pm = context.getPackageManager();	
				List<PackageInfo> pl = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES|PackageManager.GET_SERVICES|PackageManager.GET_PROVIDERS);
				for(PackageInfo p : pl)
				{
					// The search stops at the first package that matches. If that package yields
					// no component, null is returned without trying later packages.
					if (matchPattern( packagePattern, p.packageName ))
					{
						Intent i = pm.getLaunchIntentForPackage(p.packageName);
						if (i != null)
						{
							componentName = i.getComponent();
							if (componentName != null)
							{
								break;
							}
						}
						
						if (p.packageName != null && activityName != null)
						{
							// The activity name is taken relative to the package, e.g. package
							// "com.x.app" and activity "Main" give "com.x.app.Main".
							componentName = new ComponentName(p.packageName,p.packageName + "." + activityName);
							if (componentName != null)
							{
								break;
							}
						}
						
						// No activity for the intent was found so failed
						break;
					}
				}
			}
			
			return componentName;
		}

		/**
		 * findSysProp looks for the first system property name matching the pattern using the getprop command.
		 *
		 * @param prefixName pattern to look for.
		 * @return String property name found or null if not found.
		 *
		 */
		public static String findSysProp(String prefixName)
		{
			String prop = null;

			if( prefixName != null )
			{
				InputStream    propStream  = null;
				InputStreamReader propReader  = null;
				BufferedReader propBuffer = null;

				try
				{
					Process process   = Runtime.getRuntime().exec( "getprop" );

					propStream  = process.getInputStream();
					propReader  = new InputStreamReader( propStream  );
					propBuffer = new BufferedReader( propReader );

					String inline;

					while( (inline = propBuffer.readLine()) != null )
					{
						// e.g. [ro.build.version.incremental]: [value]
						if( inline.startsWith( "[" ) )
						{
							int endKey = inline.indexOf( "]" );

							if( endKey != -1 )
							{ //  1st "]" before 1st ":" orelse any "]" in data
								// The key ends at the first "]", so a "]" inside the value cannot
								// shorten it.
								String key = inline.substring( 1, endKey );		      
								if( matchPattern( prefixName, key ))
								{
									// Only lines of the form "[key]: [value]" count. The key is
									// returned, not the value.
									int dataBase = inline.indexOf(": [",endKey);
									if (dataBase != -1)
									{
										int dataLimit = inline.indexOf("]",dataBase+3);
										if (dataLimit != -1)
										{
											prop = key;
											break;
										}						
									}
								}
							}
						}
					}


				}
				catch (Exception e)
				{
					// A failure to run or read "getprop" leaves the result null.
					e.printStackTrace();
				}
				finally
				{
					if (propStream  != null) {try {propStream.close();} catch (IOException ex){ex.printStackTrace();}}
					if (propReader  != null) {try {propReader.close();} catch (IOException ex){ex.printStackTrace();}}
					if (propBuffer != null) {try {propBuffer.close();} catch (IOException ex){ex.printStackTrace();}}
				}
			}

			return( prop );
		}

		/**
		 * getSysProp obtains a system property by using reflection
		 * 
		 * @param context to use.
		 * @param prop to obtain.
		 * @return String value if successful, null otherwise.
		 */
		public static String getSysProp(Context context, String prop)
		{
			String result = null;

		    if (prop != null) 
		    {
		    	try 
		    	{
			    	ClassLoader classLoader = context.getClassLoader();
			        // The class is loaded by name through reflection. Any failure during lookup or
			        // invocation leaves the result null.
			        Class<?> SystemProperties = classLoader.loadClass("android.os.SystemProperties");
		            
		            //Parameters Types
		            @SuppressWarnings("rawtypes")
					Class[] paramTypes= { String.class };
		            Method get = SystemProperties.getMethod("get", paramTypes);

		            //Parameters
		            Object[] params = new Object[1];
		            params[0] = prop;
		                
		            result = (String)get.invoke(SystemProperties, params);
		        } catch(Exception e) {
		        	// no property found
		        }
		    }

		    return result;
		}

		/**
		 * matchPattern returns flag to indicate if a string name matches a pattern name.
		 * 
		 * The name to match can handle a "..." at the front, middle and end of the pattern.
		 * 
		 * @param pattern name to match
		 * @param query name to check for match with given pattern
		 * @return true if successful, false otherwise.
		 */
		public static boolean matchPattern(String pattern, String query)
		{
			boolean result = false;

			if (query != null)
			{
				String[] bits = splitPattern(pattern);
				
				if (bits != null)
				{
					// An empty piece imposes nothing, so a pattern of "" matches any non-null
					// query. The centre may occur anywhere in the query, even overlapping the
					// prefix or suffix. A null pattern or null query never matches.
					if (	(bits[0].length() <= 0 || query.startsWith(bits[0])) 
						&&	(bits[1].length() <= 0 || query.contains(bits[1])) 
						&&	(bits[2].length() <= 0 || query.endsWith(bits[2])) ) 
					{
						result = true;
					}
				}
			}

			return result;
		}

		/**
		 * Create a new intent to launch the first activity matching the given component pattern.
		 * The intent action is the actual package name of the first discovered matching package,
		 * with the package pattern's prefix and suffix removed and the action pattern's prefix
		 * and suffix added.
		 * 
		 * @param context to use.
		 * @param componentPattern to use for search given a package and class name.
		 * @param packagePattern to use to determine the resulting prefix and suffix for the
		 * resulting intent action.
		 * @param activityPattern to supply the prefix and suffix of the resulting intent action. 
		 * @return intent to launch activity.
		 */
		public static Intent makeIntent(Context context, String componentPattern, String packagePattern, String activityPattern)
		{
			Intent intent = null;
			
			if (componentPattern != null)
			{
				// Only the component pattern selects the package. The package pattern only shapes
				// the action string.
				ComponentName component = getComponentName(context, componentPattern);
				if (component != null)
				{
					String[] packageBits = splitPattern(packagePattern);
					if (packageBits != null)
					{
						String[] activityBits = splitPattern(activityPattern);
						if (activityBits != null)
						{
							String actualPackageName = component.getPackageName();
							// The package prefix is stripped only when the action also has a
							// prefix to put in its place; the suffix works the same way. Example:
							// package "com.x.scanner", packagePattern "com.x..." and
							// activityPattern "com.y.action..." give the action
							// "com.y.action.scanner".
							if ((packageBits[0].length() > 0) &&  (activityBits[0].length() > 0))
							{
								// Only a prefix that the package name starts with is removed.
								if (actualPackageName.startsWith(packageBits[0]))
									actualPackageName = actualPackageName.substring(packageBits[0].length());
							}
							if ((packageBits[2].length() > 0) &&  (activityBits[2].length() > 0))
							{
								if (actualPackageName.endsWith(packageBits[2]))
									actualPackageName = actualPackageName.substring(0, actualPackageName.length() - packageBits[2].length());
							}
							actualPackageName = activityBits[0] + actualPackageName + activityBits[2];
							
							intent = new Intent(actualPackageName);
							intent.setComponent(component);
						}
					}
				}
			}
			
			return intent;
		}

		
		/**
		 * Create a new intent to launch the first activity matching the given package name pattern.
		 * 
		 * @param context to use.
		 * @param packagePattern to use for search given a package and class name. 
		 * @return intent to launch activity.
		 */
		public static Intent getMainIntent(Context context, String packagePattern)
		{
			Intent intent = null;
			if (packagePattern != null)
			{
				ComponentName componentName = getComponentName(context, packagePattern);
				if (componentName != null)
				{
					PackageManager pm = context.getPackageManager();
					intent = pm.getLaunchIntentForPackage(componentName.getPackageName());
				}
			}

			return intent;
		}
	

		/**
		 * splitPattern splits a name pattern into 3 pieces as prefix, centre and suffix.
		 * The pattern can contain at most two "..." separating the pieces. Without any "..."
		 * the whole pattern is the centre. An empty piece means there is no constraint.
		 *
		 * @param name to look for
		 * @return name pattern split into prefix, centre and suffix, or null if name is null.
		 */
		public static String[] splitPattern(String name)
		{
			// Without any "...", the whole name is the centre, e.g. "abc" gives {"", "abc", ""}.
			String[] pattern =	{"", name, ""};

			if (name == null)
			{
				pattern = null;
			}
			else
			{
				// Only the first two "..." split the name, e.g. "a...b...c" gives {"a", "b", "c"}
				// and "com.x..." gives {"com.x", "", ""}.
				int first = name.indexOf("...");
				if (first != -1)
				{
					pattern[0] = name.substring(0, first);
					pattern[1] = name.substring(first+3);
					first = pattern[1].indexOf("...");
					if (first != -1)
					{
						pattern[2] = pattern[1].substring(first+3);
						pattern[1] = pattern[1].substring(0, first);
					}
				}
			}

			return pattern;
		}
  	}
	
    public static  class MXMS {

	    /**
	     * Shared by all callers in the process, so init replaces any earlier connection object.
	     */
	    private static MxNamespace m_mx;
	    private static final String TAG = MXMS.class.getSimpleName();
	    /**
	     * Holds the last failure message. A later successful submit does not reset it.
	     */
	    private static String m_submitError = null;
	    	    
	    public static String getSubmitError()
	    {
	    	return m_submitError; 
	    }
	    
	    public static boolean isServiceConnected()
	    {
	    	boolean result = false;
	    	if (m_mx != null)
	    	{
	    		result = m_mx.isMxServiceConnected();
	    	}
	    	return result;
	    }

	    public static boolean init(Context context, ServiceConnection mMxFrameworkServiceConnection)
	    {
	    	boolean result = true;
	    	// The Motorola Solutions namespace is tried first and the Symbol one second. If both
	    	// fail, m_mx stays null, so the other methods return false or null.
	    	m_mx = new MxNamespaceZalviDor();
	    	if (!m_mx.init(context, mMxFrameworkServiceConnection))
	    	{
	    		m_mx = new MxNamespaceSymbol();
	    		if (!m_mx.init(context,mMxFrameworkServiceConnection))
	    		{
	    			m_mx = null;
	    			result = false;
	    		}
	    	}
	    	return result;
	    }
	    
	    public static boolean term(Context context, ServiceConnection mMxFrameworkServiceConnection)
	    {
	    	boolean result = false;
	    	if (m_mx != null)
	    	{
	    		result = m_mx.term(context,mMxFrameworkServiceConnection);
	    	}
	    	return result;
	    }
	    
	    public static boolean onServiceConnected(ComponentName className, IBinder service)
	    {
	    	boolean result = false;
	    	if (m_mx != null)
	    	{
	    		result = m_mx.onServiceConnected(className, service);
	    	}
	    	return result;
	    }

	    public static boolean onServiceDisconnected(ComponentName className)
	    {
	    	boolean result = false;
	    	if (m_mx != null)
	    	{
	    		result = m_mx.onServiceDisconnected(className);
	    	}
	    	return result;
	    }

	    public static String submitXml(String xml)
	    {
	    	String result = null;
	    	if (m_mx != null)
            {
	    		result = m_mx.submitXml(xml);
	    		// A null result is treated as failure. The error is copied from the namespace so
	    		// getSubmitError reports it.
	    		if (result == null)
	    		{
	    			m_submitError = m_mx.getSubmitError();
	    		}
            }
	    	else
	    	{
	    		m_submitError = "No MXMF connection exists to which XML can be submitted";
	    	}
        	return result;
	    }
	    
	    public static String getOSxVersion(Context ctx)
	    {
        	String version = null;
        	String mOSXVersion = null;
        	try
        	{
        		version = m_mx.getOSXVersion(ctx);
        		Log.d(TAG,"Befor formate Osx Version = " +version);
        		// The version is the first three characters of the third "_"-separated field, e.g.
        		// "a_b_9.1x" gives "9.1".
        		mOSXVersion = version.split("_")[2].substring(0,3);
        		Log.d(TAG,"After  formate Osx Version = " +mOSXVersion);
        	}
        	catch(Exception ex) {
        		Log.e(TAG, "OSX may not be present in the device, Stack trace = " + ex.getStackTrace());
        		// If the primary lookup fails for any reason, the legacy property is parsed the
        		// same way. "NA" is returned when no namespace is bound or the legacy value has no
        		// third field, as when it is unset.
        		String osxType = (m_mx != null) ? m_mx.get(ctx, "ro.symbol.osx.version_legacy", "NA") : "NA";
        		String[] vers = osxType.split("_");
        		mOSXVersion = (vers.length > 2) ? vers[2].substring(0,3) : "NA";
        	}
        	return mOSXVersion;
	    }
    }
}
