/*
 * Callback that receives the local file path once a cached or downloaded voice file is ready.
 */
package com.galtedex.uyudao.util.videoCach;

public  interface VoiceCalback{ 
	   public  void onDownSuccese (String url );
}
