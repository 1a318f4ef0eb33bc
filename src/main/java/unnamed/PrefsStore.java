package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * 
 * Persistent storage class, designed to save a small amount of data between sessions.
 */
public final class PrefsStore
{
	/** Key of the file system flag */
	private static String fileSystemKey = "wlib-fs";
	
	/** Name of RMS store used to save values */
	private static String storeName = "wlib.prefs"; 
	
	/** Prefix used for vector keys */
	private static String vectorKeyPrefix = "wlib.VectorKey:";
	
	/** Values used to store/retrieve booleans */
	private static String falseValue = "0", trueValue = "1";
	
	/** Singleton instance */
	private static PrefsStore _instance = null;
	
	/**
	 * Returns singleton instance
	 */
	public static PrefsStore getInstance() {
		if (_instance == null)
			_instance = new PrefsStore();
		return _instance;
	}
	
	/** Values saved to RMS */
	private Hashtable values; 
	
	/** Keys written to RMS ahead of the values */
    private Vector keys;
	
    /**
     * Sets the file system flag to "NO" and saves.
     */
    public final void flush()
    {
    	values.put(fileSystemKey, "NO");
		save();
    }
    
	/**
	 * Put boolean method
	 */
	public final void putBoolean( boolean val, String key )
	{
		String tempval = null;
		
		if(val)
			tempval = trueValue;
		else
			tempval = falseValue;
		
		// Like putInt, this changes memory only. Nothing reaches RMS until save runs, and only
		// flush calls save.
		values.put(key, tempval);
	}
	
	public final void putInt( int val, String key )
	{
		values.put(key, Integer.toString(val));
	}
	
	
	private Boolean readBoolean( String key )
	{
		String val = (String)values.get(key);
        
        if( val == null )
            return null;
        
		// Any stored string other than "0" reads back as true.
		return val.equals(falseValue) ? new Boolean(false) : new Boolean(true);
	}
    
    private Integer readInt( String key )
	{
		String val = (String)values.get(key);
        
        if( val == null )
            return null;
        
		// A stored value that is not a decimal integer makes this throw NumberFormatException.
		return new Integer(Integer.parseInt(val));
	}
	
   
    
    /**
     * 
     * @param key
     * @param defaultVal 
     * @return The read value if one was in the store, or defaultVal if the value was not found.
     */
	public final int getInt( String key, int defaultVal )
	{
		Integer val = readInt(key);
		if (val == null)
			return defaultVal;
		else
			return val.intValue();
	}
    
	
    /**
     * Reads a boolean value from store
     * @param key
     * @param defaultVal if the value was not found.
     */
	public final boolean getBoolean( String key, boolean defaultVal )
	{
		Boolean val = readBoolean(key);
		if (val == null)
			return defaultVal;
		else 
			return val.booleanValue();
	}
	
	
	
	/**
	 * Loads values from RMS
	 */
	private void load()
	{
		keys = new Vector();
		values = new Hashtable();
		
		// Read record
        byte[] data = readRecord(storeName);
        // With no store yet, both collections stay empty and every getter returns its default.
        if( data == null )
        	return;
        
        // Un-serialize values 
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream in = new DataInputStream(bais);
        
        // Any read error keeps whatever was parsed before it in keys and values. A short or
        // corrupt record never stops start-up; it just yields fewer entries.
        try
		{
        	// Read stored keys
        	int keysSize = in.readInt();
        	for( int i=0; i<keysSize; i++ )
			{
				String key = in.readUTF();
				keys.addElement(key);
			}
        	
			// Each entry is a UTF key followed by either one UTF string or, for keys starting with
			// vectorKeyPrefix, an int count and that many UTF strings. A plain key that starts
			// with that prefix would be read back as a vector.
			int ii = in.readInt();
			for( int i=0; i<ii; i++ )
			{
				String key = in.readUTF();
				
				if( key.startsWith(vectorKeyPrefix))
				{
					// Read size of vector
					int vectorSize = in.readInt();
					Vector vec = new Vector(vectorSize);
					
					// Read all Strings and add them to vector data structure
					for( int j=0; j<vectorSize; j++ )
					{
						String vectorElem = in.readUTF();
						vec.addElement(vectorElem);
					}
					
					// Vector keys are stored with a prefix, strip it
					String realKey = key.substring(vectorKeyPrefix.length());
					values.put(realKey, vec);
				}
				else
				{
					// String, int and boolean objects
					String value = in.readUTF();
					values.put(key,value);
				}
			}
			in.close();
			bais.close();
		}
		catch (Exception e)
		{
			// do nothing
		}
	}
	
	
	/**
	 * Read a record from RecordStore
	 * @param storeName name of store
	 */
	private static byte[] readRecord(String storeName)
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(storeName, false);
            RecordEnumeration en = store.enumerateRecords(null, null, false);
            
            // Only the first record is read; writeRecord always leaves exactly one.
            byte[] dat = en.nextRecord();
            return dat;
        }
        catch (Exception e)
        {
        	// do nothing
        }
        finally
        {
            closeStore(store);
        }
        return null;
    }
    
	
	/**
	 * Write a record to a RecordStore
	 */
	private static void writeRecord(byte[] data, String storeName)
	{
		RecordStore store = null;
	    try
	    {
	    	try
	    	{
	    		// Deleting first leaves the store holding only this record. The exception thrown
	    		// when no store exists yet is expected and ignored.
	    		RecordStore.deleteRecordStore(storeName);
	    	}
	    	catch (Exception e) { }
	
	    	store = RecordStore.openRecordStore(storeName, true);
	    	
	    	store.addRecord(data, 0, data.length);
	    } 
	    catch (Exception e)
	    { 
	    	e.printStackTrace(); 
	    }
	    finally
	    {
	    	closeStore(store);
	    }
	}
	
	private static void closeStore(RecordStore store)
	{
		try
		{
			if (store != null)
				store.closeRecordStore();
		}
		catch (Exception e) { }
	}
	
	
	/**
	 *  Writes key/value stuff to RecordStore
	 */
	private void save()
	{
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(baos);
			
			// Write keys to stream 
			int keysSize = keys.size();
			out.writeInt(keysSize);
			for( int i=0; i<keys.size(); i++ )
			{
				String key = (String)keys.elementAt(i);
				out.writeUTF(key);
			}
			
			// Write key and values
			int i = values.size();
			out.writeInt(i);
			Enumeration en = values.keys();
			String key = null;
			
			while(en.hasMoreElements())
		    {
				key = (String)en.nextElement();
		    	Object obj = values.get(key);
		    	
		    	// check if value is a Vector object, if so, write a special key associated with the object
		    	if (obj instanceof Vector)
		    	{
		    		String vectorKey = vectorKeyPrefix + key;
		    		Vector vec = (Vector)obj;
		    	
		    		// write vector key
		    		out.writeUTF(vectorKey);
		    	
		    		// write vector size
		    		out.writeInt(vec.size()); 
		    		
		    		// write all Strings
		    		for( int j=0; j<vec.size(); j++ )
		    			out.writeUTF((String)vec.elementAt(j));
		    	}
		    	else 
		    	{
			    	out.writeUTF(key);
			    	out.writeUTF((String)obj);
		    	}
		    }
			// Reached only when every value is a String or a Vector of Strings. Any other type
			// throws ClassCastException before this point, so nothing is written and the previous
			// record stays.
			writeRecord(baos.toByteArray(), storeName);
			out.close();
		    baos.close();
		}
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    }
	}
	
	
	/**
	 * Constructor -  load data
	 */
	private PrefsStore()
	{
		load();
	}
}
