/*
 * Wraps a JSch SFTP session for pushing local files to a server and pulling remote files down,
 * holding one connection in the instance fields. connect opens the SSH session and the sftp
 * channel, and the file methods then work on that channel. downloadFiles calls connect itself,
 * while uploadFile, uploadFiles and the single-file helpers expect connect to have succeeded
 * first. uploadFiles and downloadFiles both end with disconnect in a finally block, so the
 * instance must reconnect before any further call. Remote paths are reached by changing the
 * channel's working directory, so each operation leaves the channel in the last directory it
 * entered.
 */
package com.weltenix.wdjn.utils;

import android.util.Log;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class SftpUtils {
	private String logTag = "SFTPUtils";
	private String host;
	private String username;
	private String password;
	/**
	 * The default of 22 is always replaced by the constructor argument.
	 */
	private int port = 22;
	/**
	 * Set by connect and reset to null when it fails; every remote operation uses it, so it
	 * requires a successful connect first.
	 */
	private ChannelSftp channelSftp = null;
	private Session session = null;


	public SftpUtils(String host, int port, String username, String password) {
		this.port = port;
		this.host = host;
		this.username = username;
		this.password = password;
	}

	/**
	 * 连接sftp服务器
	 * @return
	 */
	public ChannelSftp connect(){
		JSch jsch = new JSch();
        try {
            // Authentication is by password only; the network work happens in session.connect
            // below.
            session  = jsch.getSession(this.username, this.host, this.port);
            session.setPassword(this.password);

            Properties sshConfig = new Properties();
            // Accepts the server's host key without checking it against known hosts.
            sshConfig.put("StrictHostKeyChecking", "no");
            session.setConfig(sshConfig);
            session.connect();

            Channel channel = session.openChannel("sftp");  //创建sftp通信通道
            if (channel != null){
                channel.connect();  //连接sftp
            }else {
	            Log.e(logTag, "channel connecting failed.");
            }
            // A null channel leaves channelSftp null, which callers read as a failed connect.
            channelSftp = (ChannelSftp)channel;
        } catch (JSchException e) {
            e.printStackTrace();
            // Any JSch failure returns null, which downloadFiles treats as failure.
            channelSftp = null;
        }
        return channelSftp;
	};

	/**
	 * 关闭连接 server
	 */
	public void disconnect(){
		// The channel is closed before the session that carries it; the connected checks make
		// repeated calls harmless.
		if (channelSftp != null && channelSftp.isConnected()){
            channelSftp.disconnect();
        }
        if (session != null && session.isConnected()){
            session.disconnect();
        }
	};

	public boolean isRemoteDirectory(String remotePathString){
		try{
			// lstat does not follow symbolic links, so a link to a directory counts as not a
			// directory.
			SftpATTRS lsatt = channelSftp.lstat(remotePathString);
			return lsatt.isDir();
		}catch (Exception e) {
			// A missing path and any other error both end in false.
			if(e.getMessage().toLowerCase().equals("no such file")){
				return false;
			}
		}
		return false;
	}


	/**
	 * 列出远程目录下的文件
	 * @param remoteDir
	 * @return
	 * @throws SftpException
	 */
	public Vector listRemoteFiles(String remoteDir) throws SftpException {
		// The elements are ChannelSftp.LsEntry objects, which is how downloadFiles iterates them.
		return channelSftp.ls(remoteDir);
	}

	public void createParentDirs(String localfile) {
		File distFile = new File(localfile);
		// mkdirs below creates every missing ancestor; for /a/b/c.txt it creates /a and /a/b.
		String drictory = distFile.getParent();
		File fileDir = new File(drictory);
		if (!fileDir.exists()) {
			fileDir.mkdirs();// 递归创建上级目录
		}
	}

	/**
	 * Description: 上传本地文件到服务器
	 *
	 * @return
	 */
	public boolean uploadFile(String dist, String destName, String src, String srcName) {
		FileInputStream in = null;
		try {
			// Creates and enters the remote directory, so the put below writes destName relative
			// to it.
			boolean succees = ensureRemoteDir(dist);
			System.out.println(dist);
			if (!succees) {
				return false;
			}
			// src and srcName are joined directly, so src must end with a separator, e.g.
			// "/data/out/" + "a.txt".
			File file = new File(src + srcName);
			in =new FileInputStream(file);
			System.out.println(in);
			channelSftp.put(in, destName);
			System.out.println(channelSftp);
			return true;
		} catch (FileNotFoundException ff) {
			ff.printStackTrace();
			return false;
		} catch (SftpException e) {
			e.printStackTrace();
			return false;
		}finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Uploads each regular file in src whose name lacks "bak"; needs connect first and disconnects
	 * when done.
	 */
	public boolean uploadFiles(String dist, String src, boolean delete) {
		try {
			File localFiles = new File(src);
			File[] allFiles = localFiles.listFiles();
			for (int i = 0; i < allFiles.length; i++) {
				if (allFiles[i].isFile()) {
					if (allFiles[i].getName().indexOf("bak") == -1) {// 不上传文件名含bak的文件
						// Locks on the dist string object itself, so only callers passing the same
						// instance are serialized.
						synchronized (dist) {
							if (uploadFile(dist, allFiles[i].getName(), src, allFiles[i].getName())) {
								if (delete) {
									// The local file is deleted only after its own upload returned
									// true.
									deleteLocalFile(src + allFiles[i].getName());
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Per-file upload failures leave the result true; only a thrown exception returns
			// false.
			return false;
		}finally {
			disconnect();
		}
		return true;
	}

	public boolean downloadFiles(String dist, String src, String ext, boolean delete) {
		try {
			// Unlike uploadFiles, this method opens its own connection.
			if (connect() == null) {
				return false;
			}
			Vector<ChannelSftp.LsEntry> allFiles = listRemoteFiles(dist);
			if (allFiles.size() > 0) {
				for (ChannelSftp.LsEntry file : allFiles) {
					String destFileName = file.getFilename();
					if (!file.getAttrs().isDir()) {
						// With an empty or null ext every file is taken; otherwise names are
						// matched by prefix, so ext "log" matches "log1.txt" but not "a.log".
						if (ext == null || "".equals(ext.trim())) {
							if (downloadFile(dist, destFileName, src, destFileName)) {
								if (delete) {
									// The remote file is removed only after its download
									// succeeded.
									deleteRemoteFile(dist, destFileName);
								}
							}
						} else if (destFileName.startsWith(ext)) {
							if (downloadFile(dist, destFileName, src, destFileName)) {
								if (delete) {
									deleteRemoteFile(dist, destFileName);
								}
							}
						}
					}
				}
			}
		} catch (SftpException e) {
			e.printStackTrace();
			return false;
		}finally {
			disconnect();
		}
		return true;
	}


	public boolean deleteLocalFile(String filename) {
		File file = new File(filename);
		if (!file.exists()) {
			// 文件不存在
			return false;
		}
		if (!file.isFile()) {
			// 不是文件。
			return false;
		}
		return file.delete();
	}

	/**
	 * Description: 从服务器上下载文件
	 *
	 * @return
	 */
	public boolean downloadFile(String src, String srcName, String des, String desName) {
		FileOutputStream out = null;
		try {
			// Enters the remote directory so that srcName is resolved relative to src.
			channelSftp.cd(src);
			File file = new File(des + desName);
			// des and desName are joined directly, so des needs a trailing separator.
			createParentDirs(des + desName);
			out = new FileOutputStream(file);
			channelSftp.get(srcName, out);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SftpException e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when an exception was caught above.
		return false;
	}

	/**
	 * Description: 确保服务器上的目录存在，不存在则逐级创建，并进入该目录
	 * @param remotePathString
	 *            服务器上的目录路径
	 */
	public boolean ensureRemoteDir(String remotePathString) {
		try {
			if (isRemoteDirectory(remotePathString)) {
				channelSftp.cd(remotePathString);
				return true;
			}
			// Walks the path from root: "/up/day1" splits into "", "up", "day1"; the empty part is
			// skipped, building "/up/" and then "/up/day1/" and creating each missing level. Input
			// without a leading slash is still built from root.
			String[] pathstr = remotePathString.split("/");
			StringBuffer currPath = new StringBuffer("/");
			for (String remotePath : pathstr) {
				if (!remotePath.equals("")) {// 除去ROOT目录
					currPath.append(remotePath + "/");
					if (isRemoteDirectory(currPath.toString())) {
						channelSftp.cd(currPath.toString());
					}else{
						channelSftp.mkdir(currPath.toString());
						System.out.println("createpath:"+currPath.toString());
						channelSftp.cd(currPath.toString());
					}
				}
			}
			// Enters the full target path, which the put in uploadFile relies on.
			channelSftp.cd(remotePathString);
			return true;
		} catch (SftpException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Description: 删除文件
	 * @param src
	 *            要删除文件所在目录
	 * @param desPath
	 *            要删除的文件
	 */
	public void deleteRemoteFile(String src, String desPath) {
		try {
			// Errors are printed and swallowed, so callers get no sign of a failed delete.
			channelSftp.cd(src);
			channelSftp.rm(desPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
