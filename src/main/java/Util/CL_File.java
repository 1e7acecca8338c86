package Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Classe utilitaire pour les fichiers
 * 
 */
public class CL_File
{
	/**
	 * Methode readListFromFile(File file)
	 * 
	 * @param file
	 * @return ArrayList<String> des lignes du fichier
	 */
	public static ArrayList<String> readListFromFile(File file)
	{
		ArrayList<String> arlLines = new ArrayList<String>();
		try(BufferedReader reader = new BufferedReader(new FileReader(file)))
		{
			String sLine;
			while((sLine = reader.readLine()) != null)
			{
				arlLines.add(sLine);
			}
		}
		catch(IOException ex)
		{
			// A read error is only printed. The caller gets the lines read so far, or an empty
			// list if the file cannot be opened.
			ex.printStackTrace();
		}
		return arlLines;
	}
}
