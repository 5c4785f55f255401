/*
 * Keeps one process-wide stack of Request objects behind a lazily created singleton. The stack is
 * created by initStatck or by the first pushStack. popStack() removes the latest push, while
 * popStack(Request), contains and popAll assume the stack already exists.
 */
package com.obdato.kefu.util;

import com.obdato.kefu.bean.Request;

import java.util.Stack;

/**
 * @Description: 压栈工具类
 */
public class RequestStackManager {

    private static RequestStackManager instance;

    /**
     * Static, so every caller shares this one stack regardless of which manager instance it uses.
     */
    private static Stack<Request> requestStack;

    private RequestStackManager()
    {
    }

    @SuppressWarnings("unchecked")
    public Stack<Request> initStatck()
    {
        if (requestStack == null)
        {
            requestStack = new Stack();
        }
        return requestStack;
    }

    public static RequestStackManager getRequestStackManager()
    {
        if (instance == null)
        {
            instance = new RequestStackManager();
        }
        return instance;
    }

    public void popStack()
    {
        if (requestStack == null || requestStack.isEmpty())
        {
            return;
        }
        // Takes the most recent push; the removal then goes by equality through remove(Object).
        Request request = requestStack.lastElement();
        if (request != null)
        {
        	requestStack.remove(request);
        }
    }
    
    /**
     * Removes a matching entry from anywhere in the stack, not only the top; a null request is
     * ignored.
     */
    public void popStack(Request request)
    {
    	 if (request != null)
         {
         	requestStack.remove(request);
         }
    }
    
    public void pushStack(Request request)
    {
        if (requestStack == null)
        {
            requestStack = new Stack<Request>();
        }
        requestStack.add(request);
    }
    
    public boolean contains(Request request)
    {
    	return requestStack.contains(request);
    }
    public void popAll()
    {
    	requestStack.removeAllElements();
    }
}
