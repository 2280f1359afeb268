/*
 * Keeps OAuth tokens in an in-memory hash map keyed by id, so stored tokens last only as long as
 * this object.
 */
package com.etsy.etsyCore;

import java.util.HashMap;
import java.util.Map;

import org.scribe.model.Token;

public class MapStorage extends BaseTokenStorage {
	private HashMap<String,Token> map = new HashMap<String,Token>();
	
	public MapStorage() {
		super();
	}

	@Override
	public Token getToken(String id) {
		return map.get(id);
	}

	@Override
	public void putToken(String id, Token token) {
		map.put(id, token);
	}
	
	@Override
	public boolean deleteToken(String id){
		// True only when the id had an entry with a non-null token.
		return map.remove(id) != null;
	}

	public Map<String, Token> getMap() {
		return map;
	}
	
	
}
