/*
 * Reads a font file's table directory, finds the name table and returns the bytes of the first
 * usable name record with platform 1 and name ID 4 as a String. It returns null when the header
 * type does not match, no such record fits inside the table, or any I/O error occurs. The shared
 * mFile is opened and closed inside readFamilyName, so the big-endian read helpers only work
 * during that call.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FontNameReader 
{
	private RandomAccessFile mFile = null;
	
	public String readFamilyName(String filePath)
	{
		try 
		{
			mFile = new RandomAccessFile(filePath, "r");
			int type = readInt();
			
			if ((type == 0x74727565 )||(type == 65536)) //TrueType (.ttf) | OpenType (.otf)
			{
				// Holds the table count; the three following shorts are skipped so that the
				// directory entries come next.
				int count = readUnsignedShort();
				readUnsignedShort();
				readUnsignedShort();
				readUnsignedShort();

				for (int i = 0; i < count; i ++) 
				{
					// Each directory entry is 16 bytes: tag, checksum, offset and length.
					int tag = readInt();
					int checksum = readInt();
					int offset = readInt();
					int length = readInt();
					
					if (tag == ('n'<<24|'a'<<16|'m'<<8|'e')) 
					{
						byte[] name = new byte[length];
						mFile.seek(offset);
						readFully(name);

						int cnt = readShortAt(name, 2);
						int start = readShortAt(name, 4);

						for (int j = 0; j < cnt; j ++) 
						{
							// Records are 12 bytes after a 6-byte header, so record 2 starts at
							// 30.
							int point = j*12 + 6;
							int platformId = readShortAt(name, point);
							int nameId = readShortAt(name, point+6);
							
							if ((nameId == 4) && (platformId == 1)) 
							{
								int namelen = readShortAt(name, point+8);
								int nameoff = readShortAt(name, point+10);
								int pos = start + nameoff;
								// Keeps new String from throwing on a record that points past the
								// table.
								if ((pos >= 0) && (pos + namelen <= name.length)) 
								{
									return new String(name, pos, namelen);
								}
							}
						}
					}
				}
			}
		} 
		catch (FileNotFoundException e) 
		{
		} 
		catch (IOException e) 
		{
		} 
		finally
		{
			try
			{
				if (mFile != null)
					mFile.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return null;
	}
	
	private int readByte() throws IOException 
	{
		// At end of file read gives -1, which the mask turns into 255 instead of an error.
		return mFile.read() & 0xFF;
	}
	
	private int readUnsignedShort() throws IOException 
	{
		return (readByte() << 8) | readByte();		
	}
	
	private int readInt() throws IOException 
	{
		return (readByte() << 24) | (readByte() << 16) | (readByte() << 8) | readByte();
	}
	
	private void readFully(byte[] buffer) throws IOException
	{
		if (mFile.read(buffer) != buffer.length) 
		{
			throw new IOException();
		}
	}
	
	private int readShortAt(byte[] buffer, int offset)
	{
		// Masking stops sign extension, so the result stays within 0 to 65535.
		return ((buffer[offset]&0xFF) << 8) | (buffer[offset+1]&0xFF);
	}
}
