package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class LocaleManager
{
	/** Ids for locales */
	private static Vector localeIds = new Vector();
	
	/** Display names for locales */
	private static Vector localeNames = new Vector();
	
	/** Locale to be used if one isn't chosen by user; */
	private static int defaultLocaleIndex = 0;

	/** Index of current locale in {@link localeIds} vector for use with {@link localeNames} */
	private static int currentLocale = 0;

	/** Hashtable containing strings for currently selected locale */
	private static Hashtable strings = null;
	

	/**
	 * Appends to the existing lists without clearing them, then resets the current locale to the
	 * default. Returns early when getChildrenByName gives null.
	 */
	public static void load(final XmlNode source)
	{
		XmlNode[] localeNodes;
		if ((localeNodes = source.getChildrenByName("locale")) == null) return;
		
		// Go through all locale nodes
		for (int i = 0; i < localeNodes.length; i++ )
		{
			// Extract info
			localeIds.addElement(localeNodes[i].getAttribute("id"));
			String name = localeNodes[i].getAttribute("name");
			
			// Lay the Arabic
			if (ArabicText.containsArabic(name))
				name = ArabicText.toPresentationForms(name);
			
			localeNames.addElement(name);
			
			// Determine if his locale is default 
			String defaultAttrib;
			if ((defaultAttrib = localeNodes[i].getAttribute("default")) != null)
			{
				// If several locales say default="true", the last one wins. The comparison ignores
				// case.
				if (defaultAttrib.toLowerCase().equals("true"))
					defaultLocaleIndex = i; 
			}
		}
		currentLocale = defaultLocaleIndex;
	}
	
	public static String getLocaleId(int index)
	{
		return (String) localeIds.elementAt(index);
	}
	
	public static void setLocale(int index)
	{
		if (currentLocale == index) return;
		currentLocale = index;
		// Dropping the cache makes the next translate load the new locale's strings file.
		strings = null;
	}
	
	public static int getLocale()
	{
		return currentLocale;
	}
	
	public static String translate(String key)
	{
		 // If string exists, return it, otherwise return it's key; XmlNode stores the keys lowercased
		 String str;
		 if ((str = (String) getStrings().get(key.toLowerCase())) == null)
			 return key;
		 else
			 return str;
	}
	
	private static Hashtable getStrings()
	{
		if (strings == null)
			strings = loadStrings(getPath("strings"));
		
		return strings;
	}
	
	/**
	 * Example: "/strings" with locale id "en" gives "/strings_en.txt". With no locales loaded it
	 * gives "/strings", without the suffix.
	 */
	public static String getPath(String path)
	{
		// Remove starting / if it exists, as it is added later
		if (path.indexOf('/') == 0)
			path = path.substring(1);
		
		// Without locales, return the plain path; otherwise add the locale id
		if (localeIds.size() == 0)
			return "/" + path;
		else
			return "/" + path + "_" + (String) localeIds.elementAt(currentLocale) + ".txt"; 
	}
	
	private static Hashtable loadStrings(String path)
	{
		String string = ResourceLoader.loadText(path);
		
		// if loading failed, return empty hashtable
		Hashtable result = new Hashtable(32);
		// A failed load still gives an empty table, which getStrings caches. translate then
		// returns keys until the locale changes.
		if (string == null) return result;
		
		// Start parsing strings
		XmlParser parser = new XmlParser();
		XmlNode source;
		
		// Check only for source node
		if ((source = parser.parse(string)) == null || source.isLeaf())
			return result;
		
		// Read strings
		for( int i=0; i<source.childCount(); i++ )
		{
			XmlNode keyNode;
			keyNode = source.getChild(i);
			
			String key = keyNode.name;
			String keyVal = keyNode.text;
			
			// When a key appears twice, the first occurrence is kept.
			if (key == null || result.containsKey(key))
				continue;
			
			// Lay the Arabic
			if (ArabicText.containsArabic(keyVal))
				keyVal = ArabicText.toPresentationForms(keyVal);
			
			result.put(key, keyVal);
		}
		
		return result;
	}
}
