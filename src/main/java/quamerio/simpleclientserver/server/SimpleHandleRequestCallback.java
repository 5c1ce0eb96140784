package quamerio.simpleclientserver.server;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import quamerio.simpleclientserver.messaging.Message;
import quamerio.simpleclientserver.messaging.RequestStatusMessage;
import quamerio.simpleclientserver.messaging.ServerOperationsMessage;
import quamerio.simpleclientserver.messaging.StatusResponseMessage;
import quamerio.simpleclientserver.messaging.StopServerMessage;
import quamerio.simpleclientserver.messaging.SuccessMessage;
import quamerio.simpleclientserver.messaging.UnknownMessageFailureMessage;

public class SimpleHandleRequestCallback implements HandleRequestCallback {

	Log log=LogFactory.getLog(SimpleHandleRequestCallback.class);
	@Override
	public Message handleMessage(Message request, Server owningServer) {
		//this is the message that we will return
		Message response=new UnknownMessageFailureMessage(request);
		
		//the first thing to do is check if this is a serveroperationsmessage, if so, we handle it
		if(request instanceof ServerOperationsMessage){
			
			//if it is a stopserver message
			if(request instanceof StopServerMessage){
				//log it
				log.debug("Received StopMessage. Stopping");
				
				//stop the server
				owningServer.stop();
				
				//create the response
				response= new SuccessMessage("Server stopping");
			}else{
				//if it is a request status message
				if(request instanceof RequestStatusMessage){
					//log it
					log.debug("Received RequestStatusMessage. Sending report");
					
					
					//create the response
					response=new StatusResponseMessage(owningServer.getStatus());
				}
				
				
			}//end else
			
		}//end if 
		
		//return the response
		return response;
	}
}
