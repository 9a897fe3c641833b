/*
 * Deep-copies an object by writing it to an in-memory byte stream with Java serialization and
 * reading it back, so the whole object graph must be Serializable.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCloner {
    /**
     * Any failure, such as a member that can't be serialized, is printed and yields null instead
     * of an exception. The cast back to T is unchecked.
     */
    public static <T> T deepCopy(T src) throws RuntimeException
    {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        Object dist = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
            dist = in.readObject();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if (out != null) { try{out.close();}catch(IOException e){ e.printStackTrace();} }
            if (in != null) { try{in.close();}catch(IOException e){ e.printStackTrace();} }
        }
        return (T)dist;
    }
}
