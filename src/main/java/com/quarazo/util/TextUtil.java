package com.quarazo.util;

import com.brivonix.util.ApplicationConstants;

import jakarta.servlet.http.HttpServletResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;

public class TextUtil
{
    private static final List<Character> invalidFileNameChars = Arrays.asList( new Character[] { '/', '\n', '\r', '\t', '\u0000', '\f', '`', '?', '*', '\\', '<', '>', '|', '\"', ':' } );
    public static String convertToString(byte[] bytes)
    {
        try
        {
            return new String(bytes, ApplicationConstants.CHARACTER_SET_ENCODING.toString());
        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in convertToString() method : "+e.getMessage(),e);
            return "";
        }
    }

    public static byte[] convertToBytes(String text)
    {
        try
        {
            return text.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING.toString());
        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in convertToBytes() method : "+e.getMessage(),e);
            return new byte[1];
        }
    }

    @SneakyThrows
    public static void setFileNameToResponse(HttpServletResponse response, String fileName, String extension)
    {
        try
        {
            if ( checkInvalidCharsinFileName( fileName ) || checkInvalidCharsinFileName( extension ) )
            {
                throw new IOException("Invalid charecters in the given fileName or extension");
            }
            String encodedFileName = URLEncoder.encode(fileName, ApplicationConstants.CHARACTER_SET_ENCODING.toString()).replace("+", "%20");
            response.setHeader("Content-Disposition", "attachment; filename*=" + ApplicationConstants.CHARACTER_SET_ENCODING + "''" + encodedFileName + "." + extension);
        }
        catch (UnsupportedEncodingException e)
        {
            LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in setFileNameToResponse() method : "+e.getMessage(),e);
        }
    }

    public static List<String> getDataFromFile(String filePath) {
        return getDataFromFile(filePath, Charset.forName(ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
    }

    public static List<String> getDataFromFile(String filePath, Charset cs) {
        return getDataFromFile(new File(filePath), cs);
    }

    public static List<String> getDataFromFile(File file) {
        return getDataFromFile(file, Charset.forName(ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
    }

	public static List<String> getDataFromFile(InputStream inputStream) {
		return getDataFromFile(inputStream, Charset.forName(ApplicationConstants.CHARACTER_SET_ENCODING.toString()));
	}

	public static List<String> getDataFromFile(File file, Charset cs) {
        Path filePath = file.toPath();
        try (InputStream inputStream = Files.newInputStream(filePath)) {
			return getDataFromFile(inputStream, cs);
        } catch (FileNotFoundException e) {
			LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in getDataFromFile() method : "
					+ e.getMessage(), e);
        } catch (IOException e) {
			LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in getDataFromFile() method : "
					+ e.getMessage(), e);
        }
        return new ArrayList<String>();
    }

	public static List<String> getDataFromFile(InputStream inputStream, Charset cs) {
		try (Reader reader = new BufferedReader(new InputStreamReader(inputStream, cs))) {
			return getDataFromReader(reader);
		} catch (FileNotFoundException e) {
			LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in getDataFromFile() method : "
					+ e.getMessage(), e);
		} catch (IOException e) {
			LogManager.getLogger(TextUtil.class.getName()).error("Exception occured in getDataFromFile() method : "
					+ e.getMessage(), e);
		}
		return new ArrayList<String>();
	}

	@SneakyThrows
	public static List<String> getDataFromReader(Reader reader) {
        int data;
        StringBuilder values = new StringBuilder();
        char[] buffer = new char[8192];
        while ((data = reader.read(buffer)) > 0) {
            values.append(buffer, 0, data);
        }
        if(values.length()>0) {
				return Arrays.asList(values.toString().split("\\r?\\n"));
        } else {
				return new ArrayList<String>();
        }
    }

	public static boolean checkInvalidCharsinFileName( String validateSting )
    {
        if (invalidFileNameChars.stream().anyMatch( v -> validateSting.contains( v + "" ) ) )
        {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
