package com.google.android.Utils;

import android.text.Html;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.model.Movie;

public final class PostParser {
	/**
	 * Array under parse; each list method sets it just before its per-index helper reads entries
	 * from it by index.
	 */
	JSONArray items;
	String json = "";
	/**
	 * Index filter bounds shared by all three list methods; while rangeFrom is 0 every index is
	 * parsed.
	 */
	int rangeFrom = 0;
	int rangeTo = 0;
	int cursor = 0;
	/**
	 * Result of the current parse; each list method assigns a fresh list, so a list returned by an
	 * earlier call is not changed by a later one.
	 */
	ArrayList<Movie> parsedItems = new ArrayList<Movie>();

	boolean loaded = false;
	int batchSize = 7;

	public PostParser(String json) {
		this.json = json;
	}

	/**
	 * Builds one Movie from items[index]. Only the series block or the player block below appends
	 * it, so a post with neither a numeric episode count nor a player_0_embed_player value is
	 * dropped. A missing id, title, type, content or custom_fields key makes getString throw, and
	 * the outer catch skips the post silently.
	 */
	private void parsePostItem(int index) {
		try {
			JSONObject post = new JSONObject(this.items.get(index).toString());
			Movie item = new Movie();
			JSONObject fields;
			String videoUrl;
			if (post.getString("id") != null) {

				item.id =post.getString("id");

			}
			if (post.getString("title") != null) {
				// Only the two entities &#8217; and &#038; are decoded here; any other entity
				// stays in the title as written.
				item.title = post.getString("title").replaceAll("&#8217;", "\'")
						.replaceAll("&#038;", "&");
			}
			if (post.getString("type") != null) {
				item.type =post.getString("type");
			}
			if (post.getString("content") != null) {

				// fromHtml parses the content as HTML and toString keeps only its text, so
				// description holds no tags.
				item.description =Html.fromHtml(post.getString("content"))
						.toString();
			}
			if (post.getString("custom_fields") != null) {
				fields = new JSONObject(post
						.getString("custom_fields"));
				// Each optional field sits in its own try, so a missing key leaves just that field
				// unset and the rest still parse.
				try {

					item.banner =fields.getString(
							"featureds_img").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				try {
					item.views = fields.getString(
							"views").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				try {
					item.youtubeId =fields.getString(
							"youtube_id").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				// quality first comes from the first player; if the series block below succeeds it
				// overwrites this with tv_eps_num.
				try {
					item.quality = fields.getString(
							"player_0_quality_player")
							.replace("[\"", "").replace("\"]", "")
							.replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.poster =fields.getString(
							"poster_url").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {

					item.country = fields.getString(
							"Country").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.runtime = fields.getString(
							"Runtime").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.rate =fields.getString(
							"imdbRating").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					ArrayList servers = new ArrayList();
					// The player value is the number of embeds, read as player_0_embed_player up
					// to player_(n-1)_embed_player. A non-numeric count or any missing key in that
					// range throws out of the loop before the assignment, so item.servers stays
					// unset instead of partial.
					int serverCount = Integer.parseInt(fields.getString(
							"player").replace("[\"", "")
							.replace("\"]", ""));
					for (int server = 0; server < serverCount; ++server) {
						// strip the iframe markup down to the bare embed address
						videoUrl = fields.getString(
								"player_" + server + "_embed_player")
								.replace("[\"", "")
								.replace("\"]", "")
								.replace(
										"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
										"")
								.replace(
										"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
										"").replaceAll("\\/", "")
								.replaceAll("\\\\", "/")
								.replaceAll("https://", "")
								.replaceAll("http://", "").replaceAll("//", "");
						servers.add("https://" + videoUrl);
					}

					item.servers = servers;
				} catch (Exception e1) {
				}
				try {
					ArrayList serie_urls = new ArrayList();
					ArrayList serie_titles = new ArrayList();
					// Only season 0 is read: this count gives how many _slug and _titlee key pairs
					// to fetch. A count that is missing or not a number jumps to this block's
					// catch, so the item is not added here.
					int size = Integer.parseInt(fields.getString(
							"temporadas_0_episodios").replace(
							"[\"", "").replace("\"]", ""));
					for (int episode = 0; episode < size; episode++) {
						String serie_slug;
						String serie_title;
						try {
							serie_slug = fields.getString(
									"temporadas_0_episodios_" + episode
											+ "_slug").replace(
									"[\"", "").replace("\"]",
									"");
							serie_title = fields.getString(
									"temporadas_0_episodios_"
											+ episode
											+ "_titlee").replace(
									"[\"", "").replace("\"]",
									"");
							// Both lists grow only after both reads succeed, so epTitles[i] and
							// epSlugs[i] always describe the same episode; an episode missing
							// either key is simply left out.
							serie_titles.add(serie_title);
							serie_urls.add(serie_slug);

						} catch (Exception e) {

							e.printStackTrace();
						}

					}
					item.epSlugs = serie_urls;
					item.epTitles = serie_titles;

					try {
						item.quality = fields.getString(
								"tv_eps_num").replace("[\"", "")
								.replace("\"]", "").replaceAll("\\/", "")
								.replaceAll("\\\\", "/");
					} catch (Exception ex) {
					}

					// series entries are added once their episodes are read
					parsedItems.add(item);

				} catch (Exception ex) {

				}
				try {

					// Same cleanup as servers[0], so when the servers loop succeeded link equals
					// its first entry. If player_0_embed_player is missing, the item is listed
					// only if the series block added it.
					videoUrl = fields.getString(
							"player_0_embed_player").replace("[\"", "")
							.replace("\"]", "")
							.replace(
									"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
									"")
							.replace(
									"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
									"").replaceAll("\\/", "")
							.replaceAll("\\\\", "/")
							.replaceAll("https://", "").replaceAll("http://", "")
							.replaceAll("//", "");
					item.link = "https://" + videoUrl;

					// A series with a player is already listed
					if (!parsedItems.contains(item))
						parsedItems.add(item);
				} catch (Exception e1) {
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Same extraction as parsePostItem, plus placeholder entries in the output. Placeholders
	 * follow the array index, not how many items were added, and are inserted even if the post
	 * that follows is dropped: with rangeFrom at 0, 20 posts that all parse give 23 entries, with
	 * placeholders ahead of posts 0, 9 and 18.
	 */
	private void parsePostItemWithAd(int index) {
		try {
			// every ninth position gets a placeholder entry with id "-1"
			if (index % 9 == 0) {
				Movie addItem = new Movie();
				addItem.id = "-1";
				parsedItems.add(addItem);
			}
			JSONObject post = new JSONObject(items.get(index).toString());
			Movie item = new Movie();
			JSONObject fields;
			String videoUrl;
			String videoSlug;
			ArrayList<String> episodes, server;



			if (post.getString("id") != null) {

				item.id =post.getString("id");

			}
			if (post.getString("title") != null) {
				item.title =post.getString("title")
						.replaceAll("&#8217;", "\'").replaceAll("&#038;", "&");
			}
			if (post.getString("type") != null) {
				item.type =post.getString("type");
			}
			if (post.getString("content") != null) {

				item.description = Html.fromHtml(post.getString("content"))
						.toString();
			}
			if (post.getString("custom_fields") != null) {
				fields = new JSONObject(post
						.getString("custom_fields"));
				try {

					item.banner =fields.getString(
							"featureds_img").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				try {
					item.views = fields.getString(
							"views").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				try {
					item.youtubeId =fields.getString(
							"youtube_id").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}

				try {
					item.quality = fields.getString(
							"player_0_quality_player")
							.replace("[\"", "").replace("\"]", "")
							.replaceAll("\\/", "").replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.poster =fields.getString(
							"poster_url").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.country = fields.getString(
							"Country").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.runtime =fields.getString(
							"Runtime").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					item.rate =fields.getString(
							"imdbRating").replace("[\"", "")
							.replace("\"]", "").replaceAll("\\/", "")
							.replaceAll("\\\\", "/");
				} catch (Exception e1) {
				}
				try {
					ArrayList servers = new ArrayList();
					int serverCount = Integer.parseInt(fields.getString(
							"player").replace("[\"", "")
							.replace("\"]", ""));
					for (int serverIndex = 0; serverIndex < serverCount; ++serverIndex) {
						// videoSlug holds a cleaned embed here and is reused below for episode
						// slugs.
						videoSlug = fields.getString(
								"player_" + serverIndex + "_embed_player")
								.replace("[\"", "")
								.replace("\"]", "")
								.replace(
										"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
										"")
								.replace(
										"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
										"").replaceAll("\\/", "")
								.replaceAll("\\\\", "/")
								.replaceAll("https://", "")
								.replaceAll("http://", "").replaceAll("//", "");
						servers.add("https://" + videoSlug);
					}

					item.servers = servers;
				} catch (Exception e1) {
				}
				try {
					episodes = new ArrayList<String>();
					// episodes gathers titles and server gathers slugs; they become epTitles and
					// epSlugs respectively at the end.
					server = new ArrayList<String>();
					int size = Integer.parseInt(fields.getString(
							"temporadas_0_episodios").replace(
							"[\"", "").replace("\"]", ""));
					for (int ep = 0; ep < size; ep++) {
						try {
							videoSlug = fields.getString(
									"temporadas_0_episodios_" + ep
											+ "_slug").replace(
									"[\"", "").replace("\"]",
									"");
							// videoUrl is reused here to hold the episode title, not a URL.
							videoUrl = fields.getString(
									"temporadas_0_episodios_"
											+ ep
											+ "_titlee").replace(
									"[\"", "").replace("\"]",
									"");
							episodes.add(videoUrl);
							server.add(videoSlug);

						} catch (Exception e) {

							e.printStackTrace();
						}

					}

					item.epSlugs = server;
					item.epTitles = episodes;

					try {
						item.quality = fields.getString(
								"tv_eps_num").replace("[\"", "")
								.replace("\"]", "").replaceAll("\\/", "")
								.replaceAll("\\\\", "/");
					} catch (Exception ex) {
					}

					// series entries are added once their episodes are read
					parsedItems.add(item);

				} catch (Exception ex) {

				}
				try {

					videoUrl = fields.getString(
							"player_0_embed_player").replace("[\"", "")
							.replace("\"]", "")
							.replace(
									"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
									"")
							.replace(
									"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
									"").replaceAll("\\/", "")
							.replaceAll("\\\\", "/")
							.replaceAll("https://", "").replaceAll("http://", "")
							.replaceAll("//", "");
					item.link = "https://" + videoUrl;

					// A series with a player is already listed
					if (!parsedItems.contains(item))
						parsedItems.add(item);
				} catch (Exception e1) {
				}
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Feeds each index that passes the range filter to parsePostItem and returns the new list,
	 * which is empty for an empty array; null means the JSON or its "posts" key could not be read.
	 */
	public ArrayList<Movie> parsePosts() {
		parsedItems = new ArrayList<Movie>();
		try {
			JSONObject root = new JSONObject(json);
			items = new JSONArray(root.getString("posts"));
			if (items != null && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					// && binds before ||: with rangeFrom 0 every index passes; otherwise an index
					// passes if it is below rangeFrom or, when rangeTo is positive, above rangeTo.
					// E.g. rangeFrom 3 and rangeTo 6 over 10 items parse indices 0, 1, 2, 7, 8 and
					// 9.
					if (rangeFrom > 0 && i < rangeFrom || rangeFrom == 0|| rangeTo > 0 && i > rangeTo) {
						parsePostItem(i);
					}
				}
				return parsedItems;
			} else {
				return parsedItems;
			}
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Same walk as parsePosts but through parsePostItemWithAd, so the list also holds the
	 * placeholders.
	 */
	public ArrayList<Movie> parsePostsWithAds() {
		parsedItems = new ArrayList<Movie>();
		try {
			JSONObject root = new JSONObject(json);
			items = new JSONArray(root.getString("posts"));
			if (items != null && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					// An index filtered out here also gets no placeholder, even when it is a
					// multiple of 9.
					if (rangeFrom > 0 && i < rangeFrom || rangeFrom == 0|| rangeTo > 0 && i > rangeTo) {
						parsePostItemWithAd(i);
					}
				}
				return parsedItems;
			} else {
				return parsedItems;
			}
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Walks a "data" array of flat entries through addDataItem; returns an empty list for an empty
	 * array and null when the root or its "data" key cannot be read.
	 */
	public ArrayList<Movie> parseDataList() {
		parsedItems = new ArrayList<Movie>();
		try {
			JSONObject root = new JSONObject(json);
			items = new JSONArray(root.getString("data"));
			if (items != null && items.length() > 0) {
				for (int i = 0; i < items.length(); i++) {
					if (rangeFrom > 0 && i < rangeFrom || rangeFrom == 0|| rangeTo > 0 && i > rangeTo) {
						addDataItem(i);
					}
				}
				return parsedItems;
			} else {
				return parsedItems;
			}
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Copies title, banner, link and type as they are, with none of the custom field cleanup. All
	 * four keys are required: the first missing one throws before the add, so the entry is left
	 * out and its trace printed.
	 */
	private void addDataItem(int index) {
		JSONObject entry;
		try {
			entry = new JSONObject(items.get(index).toString());
			Movie item = new Movie();

			if (entry.getString("title") != null) {
				item.title =entry.getString("title");
			}
			if (entry.getString("banner") != null) {
				item.banner =entry.getString("banner");
			}
			if (entry.getString("link") != null) {
				item.link =entry.getString("link");
			} if (entry.getString("type") != null) {
				item.type =entry.getString("type");
			}
			parsedItems.add(item);
		}

		catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Reads one "post" object with the same field cleanup as parsePostItem but no range filter and
	 * no placeholders. A JSONException from the root, the post, a required top-level key or the
	 * custom_fields object stops filling at that point.
	 */
	public Movie parseSinglePost() {
		JSONObject post;
		Movie item = new Movie();
		
		try {
			JSONObject jsnOBj= new JSONObject(json);
			post = new JSONObject(jsnOBj.getString("post"));
			if(post.getString("id") != null) {
				item.id=post.getString("id");
			}
			 if (post.getString("title") != null) {
				item.title=post.getString("title")
						.replaceAll("&#8217;", "\'").replaceAll("&#038;", "&");
			} 
			 if (post.getString("type") != null) {
				item.type=post.getString("type");
			} 
			if (post.getString("content") != null) {
				item.description = Html.fromHtml(post.getString("content"))
						.toString();
			} 
            // custom_fields must parse as a JSON object; otherwise the JSONException ends filling
            // and the item keeps only its top-level fields.
            if (post.getString("custom_fields")!=null){
            JSONObject fields = new JSONObject(
					post.getString("custom_fields"));
           
			try {
				item.banner = fields.getString("featureds_img")
						.replace("[\"", "").replace("\"]", "")
						.replaceAll("\\/", "")
						.replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.views =fields.getString("views")
						.replace("[\"", "").replace("\"]", "")
						.replaceAll("\\/", "")
						.replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.quality = fields.getString(
						"player_0_quality_player").replace("[\"", "").replace("\"]", "")
						.replaceAll("\\/", "").replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.poster = fields.getString("poster_url")
						.replace("[\"", "").replace("\"]", "")
						.replaceAll("\\/", "")
						.replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.rate = fields.getString("imdbRating")
						.replace("[\"", "").replace("\"]", "")
						.replaceAll("\\/", "")
						.replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.youtubeId=fields.getString("youtube_id")
				.replace("[\"", "").replace("\"]", "")
				.replaceAll("\\/", "")
				.replaceAll("\\\\", "/");
			}catch(Exception eex){
				
			}
			
			try {
				item.country =fields.getString(
						"Country").replace("[\"", "")
						.replace("\"]", "").replaceAll("\\/", "")
						.replaceAll("\\\\", "/");
			} catch (Exception ex) {
			}
			
			try {
				item.runtime=fields.getString("Runtime")
				.replace("[\"", "").replace("\"]", "")
				.replaceAll("\\/", "")
				.replaceAll("\\\\", "/");
			}catch(Exception ee){
				
			} 
			
			try {
				ArrayList<String> server = new ArrayList<String>();
				int size = Integer.parseInt(fields.getString("player")
						.replace("[\"", "").replace("\"]", ""));
				for(int index=0;index<size;index++){
                     server.add("https://"+
					fields.getString("player_"+index+"_embed_player")
							.replace("[\"", "")
							.replace("\"]", "")
							.replace(
									"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
									"")
							.replace(
									"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
									"").replaceAll("\\/", "")
							.replaceAll("\\\\", "/")
							.replaceAll("https://", "")
							.replaceAll("http://", "").replaceAll("//", ""));
				}
			
			item.servers=server;
			}catch(Exception eee){
				
			}
			
			try {
				ArrayList<String> episodes,server;
				episodes = new ArrayList<String>();
				 server = new ArrayList<String>();
				int size = Integer.parseInt(fields.getString("temporadas_0_episodios").replace("[\"", "").replace("\"]", ""));
				for (int index = 0; index < size; index++) {
					try {
						// An episode missing its slug or _titlee key is skipped, keeping epSlugs
						// and epTitles index-aligned.
						String slug = fields.getString("temporadas_0_episodios_"+ index+ "_slug").replace("[\"", "").replace(
								"\"]", "");
						String ep =fields.getString("temporadas_0_episodios_"+ index+ "_titlee").replace("[\"", "").replace(
												"\"]", "");
						episodes.add(ep);
						server.add(slug);

					} catch (Exception e2) {

						e2.printStackTrace();
					}

				}
				
				item.epSlugs=server;
				item.epTitles=episodes;
				
				// Unlike in the list helpers, this read shares the episode try and comes after
				// epSlugs and epTitles are set: a missing tv_eps_num keeps those lists and leaves
				// quality as read from player_0_quality_player.
				item.quality=fields.getString("tv_eps_num")
				.replace("[\"", "").replace("\"]", "")
				.replaceAll("\\/", "")
				.replaceAll("\\\\", "/");
				
				
			}catch(Exception eeee){
				
			} 
			
			try {
               String video= fields.getString(
						"player_0_embed_player").replace("[\"", "")
						.replace("\"]", "")
						.replace(
								"<iframe width=\\\"\\\" height=\\\"100%\\\" src=\\\"",
								"")
						.replace(
								"\" frameborder=\\\"0\\\" allowfullscreen=\\\"true\\\"><\\/iframe>",
								"").replaceAll("\\/", "")
						.replaceAll("\\\\", "/")
						.replaceAll("https://", "").replaceAll("http://", "")
						.replaceAll("//", "");
				// link gets the same cleanup as each server entry, so it matches servers[0]
				// whenever both were built.
				item.link="https://"+video;
			} catch (Exception ex) {
			} 
            }
		}catch (JSONException e1) {
			e1.printStackTrace();

		}
		// The item is returned even when filling stopped early, so callers get an empty or partial
		// Movie rather than null.
		return item;
	}
}
