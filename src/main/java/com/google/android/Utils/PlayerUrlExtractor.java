/*
 * Pulls the first player embed address out of a single-post JSON response and returns it without
 * its http or https prefix. It returns null when the post, its custom_fields or that key cannot be
 * read.
 */
package com.google.android.Utils;

import org.json.JSONObject;

public final class PlayerUrlExtractor 
{
	public static String extractPlayerUrl(String jsonResponse) 
	{

		try 
		{
			JSONObject json = new JSONObject(jsonResponse);
			JSONObject post = new JSONObject(json.getString("post"));
			if (post.length() > 0) 
			{
				for (int j = 0; j < post.length(); j++) 
				{
					if (post.getString("custom_fields") != null) 
					{
						JSONObject customFields = new JSONObject(post.getString("custom_fields"));
						try 
						{
							// E.g. ["https:\/\/host\/e\/1"] loses its brackets, turns each \/ into
							// /, and drops the scheme, returning host/e/1.
							String urlParameter = customFields.getString("player_0_embed_player");
							urlParameter = urlParameter.replace("[\"","");
							urlParameter = urlParameter.replace("\"]","");
							urlParameter = urlParameter.replace("\\/", "/");
							urlParameter = urlParameter.replaceAll("https://", "");
							return urlParameter.replaceAll("http://", "");
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return null;
	}
}
