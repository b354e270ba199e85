package com.telbeno.tttyyuurs.core;

public interface CloseListener {
	public void onBack();
	public void destroy();
}
